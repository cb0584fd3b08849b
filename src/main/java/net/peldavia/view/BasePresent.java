package net.peldavia.view;

import android.content.Context;
import android.content.Intent;

/**
 * Base of the presenters. The context is the view itself when the view is an activity; fragments pass
 * their context, which may still be null, and hand the real one later through setContext.
 */
public class BasePresent implements LifeCycle {
    protected Context mContext;

    public BasePresent(BaseView baseView) {
        this(baseView instanceof Context ? (Context) baseView : null, baseView);
    }

    public BasePresent(Context context, BaseView baseView) {
        this.mContext = context;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void handleIntent(Intent intent) {
    }

    public void loadingData() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
