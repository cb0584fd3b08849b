/*
 * Shows a "more" list opened from the main page, with load-more paging and no pull-to-refresh.
 * MorePresent receives the launching Intent and decides the content. It hands back either a
 * hospital or a building adapter, and both go into the same PullRecyclerView. Reaching the end of
 * the list asks the presenter for more. The presenter then calls onLoadComplete and
 * notifyDataChange, and sets the title through setTbTitle.
 */
package net.peldavia.view.main;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.peldavia.R;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.main.present.MorePresent;
import net.peldavia.widget.pullrecyclerview.PullRecyclerView;
import net.peldavia.widget.pullrecyclerview.decoration.FlexibleDividerDecoration;
import net.peldavia.widget.pullrecyclerview.decoration.HorizontalDividerItemDecoration;
import net.peldavia.widget.pullrecyclerview.manager.PullLinearLayoutManager;

/**
 * @Package net.peldavia.view.main
 * @Description: 更多点击进入-列表界面
 */

public class MoreActivity extends BaseActivity implements MorePresent.MoreView {
    private Toolbar toolbar;
    private LinearLayout toolbarCenter;
    private PullRecyclerView rlvMore;
    private TextView toolbarTitle;
    private MorePresent morePresent;

    @Override
    protected int setContentView() {
        return R.layout.ac_more;
    }

    @Override
    protected void initInjector() {
        // Stored in basePresent as well so the base activity reaches the same presenter.
        morePresent = new MorePresent(this);
        basePresent = morePresent;
    }

    @Override
    protected void handleIntent() {
        // The presenter reads the launching Intent to choose what the list shows and its title.
        morePresent.handleIntent(getIntent());
    }

    @Override
    protected void initView() {
        initTb();
        initRlvMoreHospital();
    }

    private void initTb() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarCenter = (LinearLayout) findViewById(R.id.toolbar_center);
        // toolbar_title exists only after this inflation, so the lookup must come after it.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_center, toolbarCenter);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The navigation icon closes the page.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRlvMoreHospital() {
        rlvMore = (PullRecyclerView) findViewById(R.id.rlv_more_hospital);
        PullLinearLayoutManager linearLayoutManager = new PullLinearLayoutManager(this);
        linearLayoutManager.setOrientation(PullLinearLayoutManager.VERTICAL);
        rlvMore.setLayoutManager(linearLayoutManager);

        // Each divider is inset by 40 on both sides and drawn in the divider_liner color.
        rlvMore.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .margin(40, 40)
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        // Returns true only for position 0, so the first item gets no divider.
                        return position == 0;
                    }
                })
                .colorResId(R.color.divider_liner)
                .build());
        // Pull-to-refresh is off, which is why onRefresh below does nothing.
        rlvMore.setRefreshEnable(false);
        // The presenter builds the adapter and calls back setRlvMoreHospitalAdapter or
        // setRlvMoreBuildingAdapter, so rlvMore must already be assigned.
        morePresent.setRlvAdapter();
    }

    @Override
    protected void setListener() {
        rlvMore.setLoadDataListener(new PullRecyclerView.LoadDataListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The presenter fetches the next page and reports back through onLoadComplete.
                morePresent.loadMore();
            }
        });
    }

    @Override
    protected void loadingData() {
        morePresent.loadingData();
    }



    @Override
    public void setTbTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    public void setRlvMoreHospitalAdapter(MoreHospitalAdapter adapter) {
        // Both adapter callbacks target the same list, so whichever the presenter sets last is
        // shown.
        rlvMore.setAdapter(adapter);
    }

    @Override
    public void setRlvMoreBuildingAdapter(MoreBuildingAdapter adapter) {
        rlvMore.setAdapter(adapter);
    }

    @Override
    public void onLoadComplete() {
        // Ends the list's load-more state once the presenter's page request finishes.
        rlvMore.loadMoreComplate();
    }

    @Override
    public void notifyDataChange() {
       // Works on whichever adapter is currently set, so it needs one of the adapter callbacks to
       // have run first.
       rlvMore.getAdapter().notifyDataSetChanged();
    }


}
