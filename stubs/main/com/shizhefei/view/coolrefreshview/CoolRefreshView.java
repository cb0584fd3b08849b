// Stand-in for CoolRefreshView: a frame around one list. Pulling down while the list is at its
// top (further than the refresh distance) starts refreshing and calls the listener; the header
// shows while refreshing.
package com.shizhefei.view.coolrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Detects a downward pull on the list while the list is at its top, and on release past 64 dp
 * enters refreshing and calls the listener. Unlike the library view, nothing moves with the finger
 * during the pull: the header just switches between hidden and shown through its visibility, with
 * no scrolling or animation.
 */
public class CoolRefreshView extends FrameLayout {
    /** How far (dp) a pull must go to start refreshing. */
    private static final int REFRESH_DISTANCE_DP = 64;

    private final int touchSlop;
    private final float refreshDistance;
    private View headerView;
    private OnRefreshingListener onRefreshingListener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public CoolRefreshView(Context context) {
        this(context, null);
    }

    public CoolRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setPullHeader(PullHeader header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header.createHeaderView(this);
        headerView.setVisibility(refreshing ? VISIBLE : GONE);
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setOnRefreshingListener(OnRefreshingListener listener) {
        onRefreshingListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (headerView != null) {
            headerView.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    boolean isRefreshing() {
        return refreshing;
    }

    /** The wrapped list: the first child that is not the header. */
    View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getContentView();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (!refreshing && atTop && event.getY() - downY > touchSlop) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && event.getY() - downY > touchSlop) {
                    pulling = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling && !refreshing && event.getY() - downY >= refreshDistance) {
                    setRefreshing(true);
                    if (onRefreshingListener != null) {
                        onRefreshingListener.onRefreshing();
                    }
                }
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return true;
            default:
                return pulling;
        }
    }

    public interface OnRefreshingListener {
        void onRefreshing();
    }
}
