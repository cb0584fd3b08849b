package net.peldavia.widget.pullrecyclerview.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import net.peldavia.widget.pullrecyclerview.listener.OverScrollListener;

/**
 * LinearLayoutManager that reports the part of a vertical scroll the list could not take: negative
 * past the top, positive past the bottom.
 */
public class PullLinearLayoutManager extends LinearLayoutManager {

    private OverScrollListener overScrollListener;

    public PullLinearLayoutManager(Context context) {
        super(context);
    }

    public void setOverScrollListener(OverScrollListener overScrollListener) {
        this.overScrollListener = overScrollListener;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (scrolled != dy && overScrollListener != null) {
            overScrollListener.overScrollBy(dy - scrolled);
        }
        return scrolled;
    }
}
