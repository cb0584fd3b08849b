package net.peldavia.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import net.peldavia.AppTestCase;
import net.peldavia.widget.pullrecyclerview.PullRecyclerView;
import net.peldavia.widget.pullrecyclerview.manager.PullLinearLayoutManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PullRecyclerViewTest extends AppTestCase {

    private int loads;

    @Test
    public void reachingTheLastRowLoadsMoreOnceUntilTheLoadCompletes() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PullRecyclerView list = new PullRecyclerView(activity);
        list.setLayoutManager(new PullLinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        list.setLoadDataListener(new PullRecyclerView.LoadDataListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 500);

        list.scrollBy(0, 1000);
        assertEquals(0, loads);
        list.scrollBy(0, 5000);
        assertEquals(1, loads);
        list.scrollBy(0, -50);
        list.scrollBy(0, 50);
        assertEquals(1, loads);

        list.loadMoreComplate();
        list.scrollBy(0, -50);
        list.scrollBy(0, 50);
        assertEquals(2, loads);
    }
}
