// Stand-in for the Umeng share board (a platform service): open() "shares" to the first listed
// platform and posts the outcome to the callback on the main looper. By default the share
// succeeds; the test-only hooks setSimulatedCancel and setSimulatedError change that.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private static boolean simulatedCancel;
    private static String simulatedError;

    private final Activity activity;
    private String text;
    private String title;
    private UMImage media;
    private String targetUrl;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: while true, every share is cancelled by the user. */
    public static void setSimulatedCancel(boolean cancel) {
        simulatedCancel = cancel;
    }

    /** Test hook: a non-null message makes every share fail with it (e.g. "2008" for app missing). */
    public static void setSimulatedError(String message) {
        simulatedError = message;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open(ShareBoardConfig config) {
        final SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        final boolean cancel = simulatedCancel;
        final String error = simulatedError;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (cancel) {
                    callback.onCancel(platform);
                } else if (error != null) {
                    callback.onError(platform, new Throwable(error));
                } else {
                    callback.onResult(platform);
                }
            }
        });
    }
}
