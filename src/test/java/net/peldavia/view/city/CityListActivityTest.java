/*
 * Tests CityListActivity, which is opened with a locateState extra, and its round trip with
 * MainActivity. When Main is located through the stubs.location property in a city with no malls,
 * it shows a dialog whose button opens the list with locateState 2. The list shows a located row,
 * hot cities and an A-Z list, and it filters by typed text. Picking a city writes it to
 * Position.SELECT_CITY and the result intent, and Main reloads its malls for that city. The tall
 * screen set by @Config lets more rows exist as child views for the texts lookups.
 */
package net.peldavia.view.city;

import static net.peldavia.view.main.MainActivityTest.noAccessPoints;
import static net.peldavia.view.main.MainActivityTest.row;
import static net.peldavia.view.start.StartPageActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Pick a city (located row, hot, A-Z, filter) and Main reloads for it. */
@Config(qualifiers = "w360dp-h2000dp")
public class CityListActivityTest extends AppTestCase {

    /**
     * Opens the list with the given locateState and waits until the all-city list has laid out at
     * least one row.
     */
    static Activity cityList(int locateState) {
        Intent intent = new Intent().putExtra("locateState", locateState);
        Activity cities = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
        RecyclerView all = cities.findViewById(R.id.lv_all_city);
        waitFor(() -> all.getChildCount() > 0);
        return cities;
    }

    @Test
    public void aCityWithoutMallsLeadsHereAndMainReloadsForThePick() {
        // The property is set before Main is built and cleared in finally, so later tests never
        // see this location, even if building Main throws.
        System.setProperty("stubs.location", "39.9042,116.4074,北京");
        MainActivity main;
        try {
            noAccessPoints();
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Skips past the progress dialog to the dialog that follows it, which is the no-data
            // dialog.
            waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog() != null);
        } finally {
            System.clearProperty("stubs.location");
        }
        AlertDialog noData = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("暂无北京数据，请选择其它城市", shadowOf(noData).getMessage().toString());
        noData.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !noData.isShowing());
        Intent toCities = shadowOf(main).getNextStartedActivity();
        // 2 is the locateState Main sends when its located city has no data.
        assertEquals(2, toCities.getIntExtra("locateState", 0));

        Activity cities = Robolectric.buildActivity(CityListActivity.class, toCities).setup().get();
        RecyclerView all = cities.findViewById(R.id.lv_all_city);
        waitFor(() -> all.getChildCount() > 0);
        assertEquals(Arrays.asList("北京"), texts(all, R.id.tv_located_city));
        assertEquals(Arrays.asList("广州", "深圳", "北京"), texts(all, R.id.city_hot_text));
        // The A-Z order follows pinyin: beijing, guangzhou, shenzhen.
        assertEquals(Arrays.asList("北京", "广州", "深圳"), texts(all, R.id.tv_item_city_listview_name));

        ((EditText) cities.findViewById(R.id.city_search_edittext)).setText("guang");
        RecyclerView result = cities.findViewById(R.id.lv_search_result);
        waitFor(() -> result.getChildCount() > 0);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(Arrays.asList("广州"), texts(result, R.id.tv_name));
        result.getChildAt(0).performClick();
        assertTrue(cities.isFinishing());
        // The pick is stored in the static Position.SELECT_CITY as well as in the result intent.
        assertEquals("广州", Position.SELECT_CITY.cityName);
        Intent picked = shadowOf(cities).getResultIntent();
        assertEquals("广州", picked.getStringExtra("cityName"));

        // Hands the pick back to Main as the result of the list it started; Main then shows 广州 in
        // its toolbar and reloads its mall list.
        shadowOf(main).receiveResult(toCities, Activity.RESULT_OK, picked);
        assertEquals("广州", ((TextView) main.findViewById(R.id.toolbar_tv_right)).getText().toString());
        RecyclerView malls = main.findViewById(R.id.rlv_new_building);
        waitFor(() -> malls.getChildCount() > 0);
        assertTrue(texts(malls, R.id.tv_building_name).contains("天河城"));
    }

    @Test
    public void aFilterWithoutMatchShowsTheEmptyView() {
        Activity cities = cityList(2);
        ((EditText) cities.findViewById(R.id.city_search_edittext)).setText("xyz");
        // With no match the empty view is shown and the result list is hidden with GONE.
        assertEquals(View.VISIBLE, cities.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, cities.findViewById(R.id.lv_search_result).getVisibility());
    }

    @Test
    public void aFoundHeadingIsNoCityToPick() {
        Activity cities = cityList(2);
        ((EditText) cities.findViewById(R.id.city_search_edittext)).setText("热门");
        RecyclerView result = cities.findViewById(R.id.lv_search_result);
        waitFor(() -> result.getChildCount() > 0);
        result.getChildAt(0).performClick();
        assertFalse(cities.isFinishing());
    }

    @Test
    public void withoutALocationTheFirstCityIsTakenAndGoesBack() {
        // With locateState 1, the first city, 广州, is taken as the selection and shown in the
        // located row.
        Activity cities = cityList(1);
        assertEquals("广州", Position.SELECT_CITY.cityName);
        row(cities.findViewById(R.id.lv_all_city), R.id.tv_located_city, "广州");
        cities.onBackPressed();
        assertTrue(cities.isFinishing());
    }
}
