/*
 * Robolectric tests of the search screen, opened with a type extra: 0 for malls, 2 for hospitals,
 * 1 for shops in a buildingUuid, 3 for departments in a blockUuid. search() builds the screen and
 * types the text into et_input. It then waits until results are laid out or an activity has
 * started, because a single hit may open its screen without listing it. Tests then click a row and
 * check either the intent it starts or, for searches inside a building, the result the screen
 * finishes with. Paging is driven by scrolling to the end and reading the toast shown there.
 */
package net.peldavia.view.search;

import static net.peldavia.view.main.MainActivityTest.row;
import static net.peldavia.view.start.StartPageActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.view.inside.HospitalMapActivity;
import net.peldavia.view.inside.InMapActivity;
import net.peldavia.view.outside.OutMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Search malls, hospitals, shops in a mall and departments in a hospital. */
@Config(qualifiers = "w360dp-h2000dp")
public class SearchActivityTest extends AppTestCase {

    @Before
    public void inGuangzhou() {
        // Each test starts with the selected city set to 广州, whatever earlier tests left in
        // Position.
        Position.SELECT_CITY.setCityInfo("11e5-a9fe-5716d712-9e35-39a6f156570b", "广州", 23.133218, 113.270857);
    }

    /**
     * Kept so a test can pause and resume the screen it built; each call to search() overwrites
     * it.
     */
    private ActivityController<SearchActivity> controller;

    Activity search(Intent intent, String text) {
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        Activity search = controller.get();
        ((EditText) search.findViewById(R.id.et_input)).setText(text);
        RecyclerView results = search.findViewById(R.id.rlv_search_result);
        // peekNextStartedActivity leaves the intent queued, so the test can still take it later
        // with getNextStartedActivity.
        waitFor(() -> results.getChildCount() > 0 || shadowOf(search).peekNextStartedActivity() != null);
        return search;
    }

    static void scrollToTheEnd(Activity search) {
        RecyclerView results = search.findViewById(R.id.rlv_search_result);
        results.scrollBy(0, 100000);
        // The end of the list is signalled here only by a toast, whose text the caller then reads.
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void oneMallHitOpensItsIndoorMapAndSeveralTheOutdoorMap() {
        Activity search = search(new Intent().putExtra("type", 0), "正佳");
        RecyclerView results = search.findViewById(R.id.rlv_search_result);
        row(results, R.id.tv_search_city_name, "正佳广场").performClick();
        // The click may start its screen only after a load, so the test waits for it first.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent inMap = shadowOf(search).getNextStartedActivity();
        assertEquals(InMapActivity.class.getName(), inMap.getComponent().getClassName());
        assertEquals("bld-zhengjia", inMap.getStringExtra("buildingUuid"));

        ((EditText) search.findViewById(R.id.et_input)).setText("万达");
        // The test waits until the results for the new text replace the old ones.
        waitFor(() -> texts(results, R.id.tv_search_city_name).contains("万达广场"));
        row(results, R.id.tv_search_city_name, "万达广场").performClick();
        Intent outMap = shadowOf(search).getNextStartedActivity();
        assertEquals(OutMapActivity.class.getName(), outMap.getComponent().getClassName());
        // A 万达广场 hit opens the outdoor map with the name as fullName, not an indoor map.
        assertEquals("万达广场", outMap.getStringExtra("fullName"));

        // the pick is kept in the history, shown again when the screen comes back
        ((EditText) search.findViewById(R.id.et_input)).setText("");
        // A pause then resume brings the screen back, and the empty input lets the history list
        // show.
        controller.pause().resume();
        waitFor(() -> ((RecyclerView) search.findViewById(R.id.rlv_history_search)).getChildCount() > 0);
        // The mall opened first in this test heads the history.
        assertEquals("正佳广场", texts(search.findViewById(R.id.rlv_history_search), R.id.tv_situs).get(0));
    }

    /** A short screen, so that the list scrolls to its end. */
    @Test
    @Config(qualifiers = "w360dp-h160dp")
    public void hospitalsListUntilTheLastPageAndOneHitOpensItsMap() {
        Activity search = search(new Intent().putExtra("type", 2), "人民医院");
        RecyclerView results = search.findViewById(R.id.rlv_search_result);
        assertTrue(texts(results, R.id.tv_search_city_name).contains("广东省人民医院"));
        // The first page holds 20 rows.
        assertEquals(20, results.getAdapter().getItemCount());
        // 21 hospitals in the city: the end of page 1 loads page 2 (one row, listed, not opened),
        // the end of page 2 loads no more
        results.scrollBy(0, 100000);
        waitFor(() -> results.getAdapter().getItemCount() == 21);
        // The second scroll, made once page 2 is in, waits for the toast that reports no more
        // data.
        scrollToTheEnd(search);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        // The single row of page 2 started no screen.
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        // A second screen whose search has one hit, so it opens the hospital map with no click;
        // the controller now refers to this screen.
        Activity one = search(new Intent().putExtra("type", 2), "口腔");
        Intent map = shadowOf(one).getNextStartedActivity();
        assertEquals(HospitalMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("blk-kqyy", map.getStringExtra("blockUuid"));
        // The hit also sets Position.CURRENT_BLOCK, as picks on the main and section screens do.
        assertEquals("blk-kqyy", Position.CURRENT_BLOCK.getUuid());
    }

    @Test
    public void aShopFoundInTheMallGoesBackToItsMap() {
        Intent intent = new Intent().putExtra("type", 1).putExtra("buildingUuid", "bld-tianhecheng");
        Activity search = search(intent, "星巴克");
        RecyclerView results = search.findViewById(R.id.rlv_search_result);
        assertEquals(1, results.getChildCount());
        results.getChildAt(0).performClick();
        // A shop click finishes the screen with a result instead of starting another screen.
        assertTrue(search.isFinishing());
        Intent back = shadowOf(search).getResultIntent();
        assertEquals("unit-tianhecheng-F1-02", back.getStringExtra("unitUuid"));
        assertTrue(back.getBooleanExtra("isSearch", false));
    }

    @Test
    public void aQueryWithNoShopListsNoRowOfTheQueryBefore() {
        Intent intent = new Intent().putExtra("type", 1).putExtra("buildingUuid", "bld-tianhecheng");
        Activity search = search(intent, "星巴克");
        ((EditText) search.findViewById(R.id.et_input)).setText("星巴克甜品");
        // The empty view shows and the adapter holds no row, so rows from the previous query are
        // not kept.
        waitFor(() -> search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rlv_search_result)).getAdapter().getItemCount());
    }

    @Test
    public void aDepartmentFoundInTheHospitalGoesBackToItsShape() {
        Intent intent = new Intent().putExtra("type", 3).putExtra("blockUuid", "blk-zsyy");
        Activity search = search(intent, "儿科");
        RecyclerView results = search.findViewById(R.id.rlv_search_result);
        assertEquals(1, results.getChildCount());
        results.getChildAt(0).performClick();
        Intent back = shadowOf(search).getResultIntent();
        assertEquals("bld-zsyy-mz", back.getStringExtra("buildingUuid"));
        // Only the prefix of the returned shape uuid is checked.
        assertTrue(back.getStringExtra("shapeUuid").startsWith("unit-zsyy"));
    }
}
