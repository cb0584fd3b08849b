/*
 * Facade the guide screen calls instead of an engine. It builds one OutGuideEngine, and
 * setShowMode stores that same object in guideEngine, so every call reaches that one instance.
 * Calls declared on GuideEngine go through guideEngine. setListner, showPopPreference,
 * handleIntent and initSearch go straight to outGuideEngine.
 */
package net.peldavia.view.guide;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import net.peldavia.view.outside.engine.OutGuideEngine;
import net.peldavia.widget.expand.ExpandPopTabView;

public class GuideManager {

    private GuideEngine guideEngine;

    private OutGuideEngine outGuideEngine;

    public GuideManager(Activity activity) {
        outGuideEngine = new OutGuideEngine(activity);
        // Must run before any method that uses guideEngine, which is null until this assignment.
        setShowMode();
    }

    /**
     * 设置显示模式
     */
    public void setShowMode() {


        // guideEngine and outGuideEngine are therefore the same instance.
        guideEngine = outGuideEngine;
    }

    public void handleIntent(Intent intent) {
        outGuideEngine.handleIntent(intent);
    }

    public void initView(GuideActivity activity, Toolbar toolbar, ExpandPopTabView expandPopTabView) {
        // expandPopTabView is accepted but not passed on.
        guideEngine.initView(activity, toolbar);
    }

    public void setAdapter(Context context, RecyclerView rlv) {
        guideEngine.setAdapter(context, rlv);
    }

    public Fragment getFragment() {
        return guideEngine.getFragment();
    }

    public void setListner(LinearLayout toolbarRight) {
        // Not declared on GuideEngine, so the concrete engine field is needed here.
        outGuideEngine.setListner(toolbarRight);

    }

    public void showPopPreference(Toolbar toolbar) {
        outGuideEngine.showPopPreference(toolbar);
    }

    public void initSearch(Context applicationContext) {
        outGuideEngine.initSearch(applicationContext);
    }

    public void onItemClick(int position, SearchResult item, int outOrInside) {
        guideEngine.onItemClick(position, item, outOrInside);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data,int outOrInside) {
        guideEngine.onActivityResult(requestCode, resultCode, data,outOrInside);
    }
}
