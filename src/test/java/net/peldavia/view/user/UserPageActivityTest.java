/*
 * Drives UserPageActivity through the login on opening with its stored user and session, and
 * picking a portrait from the dialog. It also covers the entries that open the other user screens,
 * a re-login when the stored session has expired, clearing the map cache, and both outcomes of the
 * update check. Login state lives in static fields of UserInfo and in the object cache, so the
 * @After clears the static side.
 */
package net.peldavia.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.mapsdk.net.storage.CacheDirs;
import net.peldavia.model.UserInfo;
import net.peldavia.open.android.lib.model.User;
import net.peldavia.service.DownloadService;
import net.peldavia.util.ObjectCacheUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserPageActivityTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetLogin() {
        UserInfo.user = null;
        UserInfo.session = null;
    }

    private UserPageActivity openLoggedIn() {
        UserPageActivity activity = Robolectric.buildActivity(UserPageActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_user_name);
        // The name shows only after the login reply arrives, so a non-empty name means the login
        // is done.
        waitFor(() -> name.getText().length() > 0);
        return activity;
    }

    /** Taps the portrait, then the n-th picture in the dialog, and waits for the request to end. */
    private static void pickPortrait(UserPageActivity activity, int n) {
        activity.findViewById(R.id.img_portrait).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView portraits = dialog.findViewById(R.id.rlv_portrait);
        // The portrait list fills asynchronously; the n-th holder exists only once that row is
        // laid out.
        waitFor(() -> portraits.findViewHolderForAdapterPosition(n) != null);
        portraits.findViewHolderForAdapterPosition(n).itemView.performClick();
        // The dialog closes when the change request ends, which is what the wait relies on.
        waitFor(() -> !dialog.isShowing());
    }

    private String storedHead() {
        // The head stored with the user, which the portrait change updates.
        return ((User) ObjectCacheUtil.readObject(app, "user")).getHead();
    }

    @Test
    public void deviceLoginShowsTheNameAndAPickedPortraitIsSaved() {
        UserPageActivity activity = openLoggedIn();
        User user = (User) ObjectCacheUtil.readObject(app, "user");
        assertEquals(user.getName(), ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        // The session in memory is the one stored in the cache.
        assertEquals(ObjectCacheUtil.readObject(app, "session"), UserInfo.session);

        pickPortrait(activity, 5);
        assertEquals("head_portrait5.png", storedHead());
        // The loading bar is hidden again once the request is over.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void theItemsOpenFavouritesFootprintFeedbackAndAbout() {
        UserPageActivity activity = Robolectric.buildActivity(UserPageActivity.class).setup().get();
        activity.findViewById(R.id.ll_my_collection).performClick();
        Intent favourites = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCollectionActivity.class.getName(), favourites.getComponent().getClassName());
        // Both -1 values are what MyCollectionActivityTest's list() sends for the plain favourites
        // list.
        assertEquals(-1, favourites.getIntExtra("isStart", 0));
        assertEquals(-1, favourites.getIntExtra("inside", 0));
        assertFalse(favourites.getBooleanExtra("footprint", false));
        activity.findViewById(R.id.ll_my_foot).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("footprint", false));
        activity.findViewById(R.id.ll_advice_feed_back).performClick();
        assertEquals(AdviceFeedBackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionLogsInAgainAndRetriesTheChange() {
        openLoggedIn();
        // The first opening stored a valid session; overwriting it with "expired" means the next
        // change goes out with a session that is no longer valid.
        ObjectCacheUtil.saveObject(app, "session", "expired");
        // the stored user and session are used as they are: no login on the way in
        UserPageActivity activity = Robolectric.buildActivity(UserPageActivity.class).setup().get();

        pickPortrait(activity, 7);
        assertEquals("head_portrait7.png", storedHead());
        // A new session has replaced the expired one in the cache, and memory holds the same one.
        assertNotEquals("expired", ObjectCacheUtil.readObject(app, "session"));
        assertEquals(ObjectCacheUtil.readObject(app, "session"), UserInfo.session);
    }

    @Test
    public void clearingTheCacheAsksFirstThenEmptiesTheMapFolder() throws IOException {
        File map = new File(CacheDirs.mapDir, "cached.zip");
        map.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(map)) {
            out.write(new byte[2048]);
        }
        UserPageActivity activity = Robolectric.buildActivity(UserPageActivity.class).setup().get();
        TextView length = activity.findViewById(R.id.tv_cache_length);
        // 2048 bytes are 2048 / 1024 = 2 KB, shown with two decimals as "2.00KB".
        assertEquals("2.00KB", length.getText().toString());

        activity.findViewById(R.id.ll_clear).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog only asks; the file stays until the positive button is pressed.
        assertTrue(map.exists());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets work posted to the main looper run, so the file is gone and the label updated
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(map.exists());
        assertEquals(activity.getString(R.string.no_cache), length.getText().toString());
        assertEquals(activity.getString(R.string.clear_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCurrentVersionOnlySaysSo() {
        UserPageActivity activity = Robolectric.buildActivity(UserPageActivity.class).setup().get();
        activity.findViewById(R.id.ll_check_update).performClick();
        String current = activity.getString(R.string.current_version_is_new);
        // The reply arrives asynchronously, hence the wait for the toast rather than a direct
        // check.
        waitFor(() -> current.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewerVersionOffersTheDownload() {
        // An installed 0.9 is below the 1.0 on offer, so the check offers an update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        UserPageActivity activity = Robolectric.buildActivity(UserPageActivity.class).setup().get();
        activity.findViewById(R.id.ll_check_update).performClick();
        // the loading dialog comes first, the update dialog after the reply
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Started services are read from the application's shadow and filtered to DownloadService;
        // get fails the test if none was started.
        Intent download = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> DownloadService.class.getName().equals(i.getComponent().getClassName()))
                .findFirst().get();
        assertEquals("http://clt.sv.example/apk/MapoutApp_v1.0.apk", download.getStringExtra("url"));
        assertEquals("MapoutApp_v1.0.apk", download.getStringExtra("apkName"));
        assertEquals("迈傲室界v1.0", download.getStringExtra("title"));
    }
}
