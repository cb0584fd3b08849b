/*
 * A RecyclerView that raises refresh and load-more callbacks. A PullLinearLayoutManager reports
 * scroll the list could not consume to overScrollBy, and a negative amount during a finger drag
 * fires onRefresh at most once per gesture. A downward scroll that brings the last adapter row
 * into view fires onLoadMore and then blocks further loads until loadMoreComplate is called. A
 * touch-down clears the per-gesture flag.
 */
package net.peldavia.widget.pullrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.peldavia.widget.pullrecyclerview.listener.OverScrollListener;
import net.peldavia.widget.pullrecyclerview.manager.PullLinearLayoutManager;

/**
 * RecyclerView with pull-to-refresh and load-more. A drag past the top calls onRefresh once per
 * gesture while refresh is enabled (it needs a PullLinearLayoutManager). Scrolling down to the
 * last row calls onLoadMore, and no further load starts until loadMoreComplate.
 */
public class PullRecyclerView extends RecyclerView implements OverScrollListener {

    private LoadDataListener loadDataListener;
    private boolean refreshEnable = true;
    /**
     * Set when a refresh fires and cleared on every ACTION_DOWN, so holding a drag past the top
     * does not repeat onRefresh.
     */
    private boolean refreshedInGesture;
    /**
     * Cleared only by loadMoreComplate. If the caller never calls it, onLoadMore never fires
     * again.
     */
    private boolean loadingMore;

    public interface LoadDataListener {
        void onRefresh();

        void onLoadMore();
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only scrolls toward the end (dy > 0) check for load-more. Scrolling back up
                // never triggers it.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setLoadDataListener(LoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }

    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    /**
     * Ends the current load-more, so reaching the end again loads the next page.
     */
    public void loadMoreComplate() {
        loadingMore = false;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // With any other layout manager nothing calls overScrollBy, so refresh never fires.
        if (layout instanceof PullLinearLayoutManager) {
            ((PullLinearLayoutManager) layout).setOverScrollListener(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Resets at the start of each gesture in both touch paths, so a fresh drag can refresh
        // again.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            refreshedInGesture = false;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            refreshedInGesture = false;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void overScrollBy(int distance) {
        // Negative means past the top. For example, dy -30 with only -10 scrolled reports -20. The
        // dragging check keeps a fling that hits the top from refreshing.
        if (distance < 0 && refreshEnable && !refreshedInGesture
                && getScrollState() == SCROLL_STATE_DRAGGING && loadDataListener != null) {
            refreshedInGesture = true;
            loadDataListener.onRefresh();
        }
    }

    private void checkLoadMore() {
        if (loadingMore || loadDataListener == null || getAdapter() == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // With 20 rows, last visible 19 triggers a load. An empty adapter gives NO_POSITION (-1),
        // which equals 0 - 1, so the NO_POSITION check is what stops a load there.
        if (last != NO_POSITION && last == getAdapter().getItemCount() - 1) {
            loadingMore = true;
            loadDataListener.onLoadMore();
        }
    }
}
