/*
 * Abstract strategy for the guide screen: a subclass gets the hosting Activity, reads the intent,
 * binds a result list, supplies a fragment and reacts to result clicks and activity results.
 */
package net.peldavia.view.guide;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

public abstract class GuideEngine {

    protected Activity activity;

    public GuideEngine(Activity context) {
        this.activity = context;
    }

    public abstract void initSearch(Context applicationContext);

    public abstract void onItemClick(int position, SearchResult item,int outOrInside);

    /**
     * Optional hook that does nothing here; subclasses override it when they need to set up views.
     */
    public void initView(GuideActivity activity, Toolbar toolbar) {
    }

    public abstract void handleIntent(Intent intent);

    public abstract void setAdapter(Context context,RecyclerView rlv);

    public abstract Fragment getFragment();
    
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data,int outOrInside);
}
