/*
 * Robolectric tests of the main screen. Each test first brings the screen up through located(),
 * which empties the Wi-Fi scan, builds the activity and waits for the mall list to fill. The test
 * then clicks views and checks the intent each click starts, the city text in the toolbar, or the
 * latest toast. row() and the texts() helper from StartPageActivityTest find a list row by the
 * text one of its views shows, and MoreActivityTest and SearchActivityTest reuse row(). Two tests
 * set the stubs.location system property before located() and clear it in finally, so it cannot
 * reach later tests.
 */
package net.peldavia.view.main;

import static net.peldavia.view.start.StartPageActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.view.inside.HospitalMapActivity;
import net.peldavia.view.inside.InMapActivity;

import org.junit.Test;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** From Main: the located city, the share board, and what the tabs open. */
@Config(qualifiers = "w360dp-h2000dp")
public class MainActivityTest extends AppTestCase {

    /** Main with no access point in range (the host's WifiManager has no scan until one is set). */
    public static void noAccessPoints() {
        // An empty list is set on the shadow of the application's WifiManager, so the screen gets
        // a scan that found nothing.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(Collections.emptyList());
    }

    public static MainActivity located() {
        noAccessPoints();
        // setup() drives the activity through create, start and resume, so its views exist when
        // they are looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView malls = main.findViewById(R.id.rlv_new_building);
        // Returns only once the mall list has laid out at least one row, so callers can click rows
        // straight away.
        waitFor(() -> malls.getChildCount() > 0);
        return main;
    }

    /** The first row of the list whose view with this id shows the text. */
    public static View row(RecyclerView list, int id, String text) {
        // Only the children the list has laid out are walked, not every adapter item, so a row
        // scrolled out of view is not found; the tall h2000dp qualifier leaves room for more rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // contains on the list of texts is an exact match on a whole text, not a substring
            // match.
            if (texts(child, id).contains(text)) {
                return child;
            }
        }
        // The failure message carries every text the list shows under that id, so a failing run
        // shows what was there instead.
        throw new AssertionError(text + " not in " + texts(list, id));
    }

    @Test
    public void aFixInACityOffTheServerListFallsBackToTheFirstCity() {
        // A fix labelled 上海. The test expects 广州 and 23.133218 afterwards, the same latitude
        // MoreActivityTest gives 广州, so the screen must not keep this city.
        System.setProperty("stubs.location", "31.23,121.47,上海");
        try {
            MainActivity main = located();
            assertEquals("广州", ((TextView) main.findViewById(R.id.toolbar_tv_right)).getText().toString());
            // The tolerance is 1e-6, so 23.133218 must come through to six decimals.
            assertEquals(23.133218, Position.getCurrentPosition().getLat(), 1e-6);
        } finally {
            System.clearProperty("stubs.location");
        }
    }

    @Test
    public void backWhileAFixWithoutACityKeepsLocatingOnlyStopsIt() {
        // Coordinates with no city name after them, unlike the three-part value in the test above.
        System.setProperty("stubs.location", "23.13,113.27");
        try {
            MainActivity main = located();
            // Both halves of a back press are sent, down then up, as a real key press would send
            // them.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // Back while locating must not close the screen; the toolbar shows located_failed in
            // place of a city name.
            assertFalse(main.isFinishing());
            assertEquals(main.getString(R.string.located_failed),
                    ((TextView) main.findViewById(R.id.toolbar_tv_right)).getText().toString());
        } finally {
            System.clearProperty("stubs.location");
        }
    }

    @Test
    public void tilesAndSectionsOpenTheirScreens() {
        MainActivity main = located();
        RecyclerView malls = main.findViewById(R.id.rlv_new_building);
        // The click goes to the row's front_view, not to the row itself.
        row(malls, R.id.tv_building_name, "天河城").findViewById(R.id.front_view).performClick();
        Intent inMap = shadowOf(main).getNextStartedActivity();
        assertEquals(InMapActivity.class.getName(), inMap.getComponent().getClassName());
        assertEquals("bld-tianhecheng", inMap.getStringExtra("buildingUuid"));
        // The expected city is read from Position.SELECT_CITY after locating rather than fixed
        // here.
        assertEquals(Position.SELECT_CITY.cityUuid, inMap.getStringExtra("cityUuid"));

        row(malls, R.id.tv_type_name, "热门商场").findViewById(R.id.rl_check_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("热门商场", more.getStringExtra("typeName"));

        // The hospital list is looked up again on each check, since it may not exist until the tab
        // has been shown.
        main.findViewById(R.id.rb_hospital).performClick();
        waitFor(() -> main.findViewById(R.id.rlv_hospital) != null
                && ((RecyclerView) main.findViewById(R.id.rlv_hospital)).getChildCount() > 0);
        RecyclerView hospitals = main.findViewById(R.id.rlv_hospital);
        // at most three a section: all of 综合医院 would push 专科医院 out of sight
        waitFor(() -> texts(hospitals, R.id.tv_type_name).contains("专科医院"));
        // This counts tv_name views over all laid-out rows, not adapter items.
        assertEquals(5, texts(hospitals, R.id.tv_name).size());
        row(hospitals, R.id.tv_name, "广东省人民医院").findViewById(R.id.front_view).performClick();
        Intent hospitalMap = shadowOf(main).getNextStartedActivity();
        assertEquals(HospitalMapActivity.class.getName(), hospitalMap.getComponent().getClassName());
        assertEquals("blk-gdsrmyy", hospitalMap.getStringExtra("blockUuid"));
        // Besides the intent extra, the click sets the static Position.CURRENT_BLOCK, which
        // MoreActivityTest and SearchActivityTest check the same way.
        assertEquals("blk-gdsrmyy", Position.CURRENT_BLOCK.getUuid());
    }

    @Test
    public void theCityTextOpensTheShareBoard() {
        MainActivity main = located();
        // The click goes to toolbar_right, not to the toolbar_tv_right text view read in the other
        // tests.
        main.findViewById(R.id.toolbar_right).performClick();
        // The share result comes back later, so the test waits for any toast before reading its
        // text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
