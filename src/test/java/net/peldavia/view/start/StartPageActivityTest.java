/*
 * Walks the app from the launcher. On first run StartPageActivity leads to GuidePageActivity,
 * whose last page opens MainActivity, which locates the device and fills the mall and hospital
 * tabs. Once isOpened is stored, the guide is skipped, and an older installed version gets a
 * download offer first. Each screen is built from the intent the previous one started. texts is
 * shared with the voice search test.
 */
package net.peldavia.view.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.db.HistoryTable;
import net.peldavia.db.model.History;
import net.peldavia.service.DownloadService;
import net.peldavia.util.ObjectCacheUtil;
import net.peldavia.view.main.MainActivity;
import net.peldavia.view.user.UserPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Launcher, guide, then Main with the mall and hospital tabs. */
@Config(qualifiers = "w360dp-h2000dp")
public class StartPageActivityTest extends AppTestCase {

    /**
     * Uuid of the city the app must settle on, shown as 广州; the seeded history rows carry it as
     * well.
     */
    private static final String GUANGZHOU = "11e5-a9fe-5716d712-9e35-39a6f156570b";

    /** Runs the launcher until it hands over, and returns the intent it started. */
    static Intent launch() {
        Activity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        waitFor(start::isFinishing);
        return shadowOf(start).getNextStartedActivity();
    }

    /** Texts of the views with this id under root, in layout order. */
    public static List<String> texts(View root, int id) {
        // Depth first, a view's own text is added before its children's, so a section header comes
        // before its rows. Rows a RecyclerView has not laid out are not in the tree and are
        // missed.
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    @Test
    public void firstRunShowsTheGuideThenMainLocatesAndFillsBothTabs() {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the position, building and indoor flag first means the later wait on
        // bld-tianhecheng and the indoor check can only pass once locating has run.
        Position.setCurrentPosition(0, 0);
        Position.getCurrentPosition().setBuildingUuid(null);
        Position.getCurrentPosition().setIndoor(false);
        HistoryTable history = new HistoryTable(app);
        for (String uuid : new String[]{"bld-zhengjia", "bld-taikoohui", "bld-mixc"}) {
            History h = new History(uuid, 0);
            // The name is the uuid, so the building names read back from the list can be compared
            // with these uuids.
            h.setBuildingName(uuid);
            h.setCityUuid(GUANGZHOU);
            history.insert(h);
        }
        // One access point at -40 dBm is the only Wi-Fi scan result the app can read while it
        // locates.
        ScanResult ap = new ScanResult();
        ap.BSSID = "02:00:00:01:00:01";
        ap.level = -40;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(ap));

        Intent toGuide = launch();
        assertEquals(GuidePageActivity.class.getName(), toGuide.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuidePageActivity.class, toGuide).setup().get();
        ImageView firstPage = (ImageView) ((ViewGroup) guide.findViewById(R.id.guide_viewPager)).getChildAt(0);
        // The guide images load asynchronously, so the first page is waited on before the pager is
        // used.
        waitFor(() -> firstPage.getDrawable() != null);
        View press = guide.findViewById(R.id.ib_press);
        assertEquals(View.GONE, press.getVisibility());
        ((ViewPager) guide.findViewById(R.id.guide_viewPager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, press.getVisibility());
        press.performClick();
        Intent toMain = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // Passing through the guide stores isOpened as true; laterRunsSkipTheGuide stores the same
        // value to skip it.
        assertEquals(Boolean.TRUE, ObjectCacheUtil.readObject(app, "isOpened"));

        Activity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        TextView city = main.findViewById(R.id.toolbar_tv_right);
        RecyclerView malls = main.findViewById(R.id.rlv_new_building);
        waitFor(() -> texts(malls, R.id.tv_type_name).contains("附近商场")
                && "bld-tianhecheng".equals(Position.getCurrentPosition().getBuildingUuid()));
        assertEquals("广州", city.getText().toString());
        assertEquals(GUANGZHOU, Position.SELECT_CITY.cityUuid);
        assertTrue(Position.getCurrentPosition().isIndoor());
        assertEquals(3 + 3 + 3 + 6, malls.getAdapter().getItemCount());
        assertEquals(java.util.Arrays.asList("最近访问", "热门商场", "附近商场"), texts(malls, R.id.tv_type_name));
        assertEquals("bld-zhengjia", texts(malls, R.id.tv_building_name).get(0));

        main.findViewById(R.id.rb_hospital).performClick();
        // The hospital list view only exists once the tab has been opened, so it is looked up
        // again on each check.
        waitFor(() -> main.findViewById(R.id.rlv_hospital) != null
                && ((RecyclerView) main.findViewById(R.id.rlv_hospital)).getChildCount() > 0);
        RecyclerView hospitals = main.findViewById(R.id.rlv_hospital);
        List<String> sections = texts(hospitals, R.id.tv_type_name);
        assertTrue(sections.toString(), sections.contains("综合医院"));
        assertTrue(texts(hospitals, R.id.tv_name).contains("中山大学附属第一医院"));
    }

    @Test
    public void laterRunsSkipTheGuide() {
        ObjectCacheUtil.saveObject(RuntimeEnvironment.getApplication(), "isOpened", true);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionOffersTheDownloadBeforeGoingOn() {
        Context app = RuntimeEnvironment.getApplication();
        // An installed 0.9 is below the 1.0 offered for download, so the launcher shows the update
        // dialog before moving on.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        Activity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(start::isFinishing);
        Intent download;
        // Other services may have been started first, so started services are taken off the queue
        // until the DownloadService one appears.
        do {
            download = shadowOf(start).getNextStartedService();
        } while (!DownloadService.class.getName().equals(download.getComponent().getClassName()));
        assertEquals("http://clt.sv.example/apk/MapoutApp_v1.0.apk", download.getStringExtra("url"));
        // Accepting the download doesn't hold the launcher back: it still starts its next screen
        // and finishes.
        assertNotNull(shadowOf(start).getNextStartedActivity());
        assertTrue(start.isFinishing());

        // the system runs the service: it downloads the package and opens it for installing
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // Robolectric queues started activities for the whole app, so the install intent the
        // service starts shows up through the launcher's shadow. peek waits without taking the
        // intent off the queue.
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent install = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("MapoutApp_v1.0.apk", apk.getName());
        assertTrue(apk.length() > 0);

        // a later check from the user page, put off, doesn't run the start's next step again
        Activity user = Robolectric.buildActivity(UserPageActivity.class).setup().get();
        user.findViewById(R.id.ll_check_update).performClick();
        // The wait skips the launcher's earlier dialog and the loading dialog to reach the update
        // dialog of the user page.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Running the main looper's posted work first lets any next step the launcher still had
        // queued show up before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
