/*
 * Runs the start screen's launch flow. It asks the model for a newer version. With no version, or
 * on a failed request, it moves straight on. When a version comes back, it hands the download to
 * the LoadManager singleton and moves on only once that manager's check button is clicked. Moving
 * on opens either the main screen or the guide, depending on the model's isOpened flag, and then
 * finishes the start page.
 */
package net.peldavia.view.start.present;

import android.content.Intent;

import net.peldavia.open.android.lib.callback.VersionCallBack;
import net.peldavia.open.android.lib.model.Version;
import net.peldavia.util.LoadManager;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.main.MainActivity;
import net.peldavia.view.start.GuidePageActivity;
import net.peldavia.view.start.model.StartPageModel;

/**
 *  StartPageActivity 的 present: checks the version, offers the update when a newer one exists, then
 *  opens the guide on the first run or the main screen after it.
 */
public class StartPagePresent extends BasePresent {

    private StartPageView startPageView;
    private StartPageModel startPageModel;

    public StartPagePresent(StartPageView startPageView) {
        super(startPageView);
        this.startPageView = startPageView;
        startPageModel = new StartPageModel(mContext);
    }

    @Override
    public void loadingData() {
        // Every branch of this callback ends in goNext, either directly or from the button
        // listener, so the start page always leads somewhere after the version check.
        startPageModel.reqVersion(new VersionCallBack() {
            @Override
            public void onReceiveVersion(Version version) {
                // A null version is treated as no update available.
                if (version == null) {
                    goNext();
                } else {
                    LoadManager loadManager = LoadManager.getInstance();
                    // The download title and file name are both built from the version; for
                    // version 2.1 the file name ends in _v2.1.apk.
                    loadManager.setData(mContext, version.getUrl(), "迈傲室界v" + version.getVersion(),
                            "MapoutApp_v" + version.getVersion() + ".apk");
                    loadManager.setOnCheckBtnClickListener(new LoadManager.OnCheckBtnClickListener() {
                        @Override
                        public void onClick() {
                            // Runs once: the singleton would keep it for the user page's update check.
                            loadManager.setOnCheckBtnClickListener(null);
                            goNext();
                        }
                    });
                    // checkUpdate is called only after the data and listener are set, so the
                    // manager already knows what to fetch and where to go afterwards.
                    loadManager.checkUpdate();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                goNext();
            }
        });
    }

    private void goNext() {
        // isOpened true means the guide has been seen before, so the main screen opens; otherwise
        // the guide page opens.
        Class<?> next = startPageModel.isOpened() ? MainActivity.class : GuidePageActivity.class;
        // The next screen is started before toFinish is called on the view.
        startPageView.startActivityNormal(new Intent(mContext, next));
        startPageView.toFinish();
    }

    public interface StartPageView extends BaseView {
        void toFinish();

        void startActivityNormal(Intent intent);

        void startAcService(Intent intent);
    }
}
