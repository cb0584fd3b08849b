/*
 * Seeds three favourites at known distances from the default position and drives
 * MyCollectionActivity through its modes. These are the plain list, sorted nearest first, with
 * taps that open a shop map, a hospital map or a route; swipe and edit-mode deletion; the
 * footprint list of visit history; and the picker that returns a place as its result. Each test
 * opens the screen through open, with extras from list or its own.
 */
package net.peldavia.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.db.CollectionTable;
import net.peldavia.db.HistoryTable;
import net.peldavia.db.model.Collection;
import net.peldavia.db.model.History;
import net.peldavia.view.guide.GuideActivity;
import net.peldavia.view.inside.HospitalMapActivity;
import net.peldavia.view.inside.InMapActivity;
import net.peldavia.view.user.present.MyCollectionPresent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

public class MyCollectionActivityTest extends AppTestCase {
    /** The default position, where the app stands until it is located. */
    private static final double LAT = 23.133218;
    private static final double LON = 113.270857;

    private final Application app = RuntimeEnvironment.getApplication();
    private final CollectionTable collections = new CollectionTable(app);

    @Before
    public void favourites() {
        // a mall 500 m north of here, a shop right here, and a hospital further north
        Collection mall = new Collection("b-1", 0);
        mall.setBuildingName("天河城");
        mall.setBuildingUuid("b-1");
        mall.setCityUuid("c-1");
        // 0.0045 degrees of latitude is about 500 m (one degree is about 111 km), shown as "500m".
        mall.setLat(LAT + 0.0045);
        mall.setLon(LON);
        collections.insert(mall);
        Collection shop = new Collection("u-1", 1);
        shop.setUnitName("咖啡店");
        shop.setBuildingName("正佳广场");
        shop.setBuildingUuid("b-2");
        shop.setFloorUuid("f-1");
        shop.setLat(LAT);
        shop.setLon(LON);
        collections.insert(shop);
        Collection hospital = new Collection("k-1", 2);
        hospital.setBuildingName("中山医院");
        hospital.setBlockUuid("k-1");
        hospital.setBlockName("中山医院");
        // 0.02 degrees is about 2.2 km, the furthest of the three, so the hospital sorts last.
        hospital.setLat(LAT + 0.02);
        hospital.setLon(LON);
        collections.insert(hospital);
    }

    @After
    public void reset() {
        // Opening a hospital sets this static, so it is cleared to keep it from reaching the next
        // test.
        Position.CURRENT_BLOCK = null;
    }

    private static Activity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class).putExtras(extras);
        return Robolectric.buildActivity(MyCollectionActivity.class, intent).setup().get();
    }

    private static Intent list() {
        // -1 for both extras gives the plain favourites list, the same values the user page sends.
        return new Intent().putExtra(MyCollectionPresent.INTENT_START_TYPE, -1).putExtra(MyCollectionPresent.INTENT_INSIDE, -1);
    }

    private static View row(Activity activity, int position) {
        ListView lv = activity.findViewById(R.id.lv_sideslip);
        // Robolectric's ListView adds no rows by itself. populateItems builds them from the
        // adapter on each call, so the rows reflect the latest data.
        shadowOf(lv).populateItems();
        return lv.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void favouritesAreListedNearestFirstAndOpenTheirMap() {
        Activity activity = open(list());
        ListView lv = activity.findViewById(R.id.lv_sideslip);
        assertEquals(3, lv.getAdapter().getCount());
        // Nearest first: the shop at 0 m, then the mall at 500 m, then the hospital.
        assertEquals("咖啡店", text(row(activity, 0), R.id.tv_store));
        assertEquals("0m", text(row(activity, 0), R.id.tv_dis));
        assertEquals("天河城", text(row(activity, 1), R.id.tv_store));
        assertEquals("500m", text(row(activity, 1), R.id.tv_dis));

        lv.performItemClick(row(activity, 0), 0, 0);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(InMapActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("b-2", shop.getStringExtra("buildingUuid"));
        assertEquals("u-1", shop.getStringExtra("unitUuid"));
        assertEquals("f-1", shop.getStringExtra("floorUuid"));

        lv.performItemClick(row(activity, 2), 2, 2);
        Intent hospital = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalMapActivity.class.getName(), hospital.getComponent().getClassName());
        assertEquals("k-1", hospital.getStringExtra("blockUuid"));
        // Opening a hospital also makes it the current block.
        assertEquals("k-1", Position.CURRENT_BLOCK.getUuid());

        // The right-hand part of a row starts a route to that place, carrying its name and
        // latitude.
        row(activity, 1).findViewById(R.id.collection_right).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("天河城", route.getStringExtra("buildingName"));
        assertEquals(LAT + 0.0045, route.getDoubleExtra("Lat", 0), 1e-9);
    }

    @Test
    @Config(qualifiers = "de")
    public void aDecimalCommaLocaleShowsTheKilometres() {
        Activity activity = open(list());
        // The hospital's 0.02 degrees, about 2.22 km, is shown with one decimal and the German
        // decimal comma.
        assertEquals("2,2km", text(row(activity, 2), R.id.tv_dis));
    }

    @Test
    public void swipeDeleteRemovesTheRowAndTheLastOneLeavesTheEmptyView() {
        Activity activity = open(list());
        // Row 0 is deleted each time, since the rest move up; the table shrinks by one per delete:
        // 2, 1, 0.
        for (int left = 3; left > 0; left--) {
            row(activity, 0).findViewById(R.id.btn_sideslip_del).performClick();
            assertEquals(left - 1, collections.query().size());
        }
        // With nothing left, the empty view shows and the toolbar's right-hand text is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_tv_right).getVisibility());
    }

    @Test
    public void editModeDeletesTheCheckedRows() {
        Activity activity = open(list());
        // The toolbar's right button enters edit mode, which shows the row checkboxes and the
        // bottom delete button.
        activity.findViewById(R.id.toolbar_right).performClick();
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.cb_selected).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sidesilp_bottem_del).getVisibility());

        // Rows 0 and 2 are the shop and the hospital, so only the mall b-1 remains.
        row(activity, 0).findViewById(R.id.cb_selected).performClick();
        row(activity, 2).findViewById(R.id.cb_selected).performClick();
        activity.findViewById(R.id.sidesilp_bottem_del).performClick();

        assertEquals(1, collections.query().size());
        assertEquals("b-1", collections.query().get(0).getUuid());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_sideslip)).getAdapter().getCount());
    }

    @Test
    public void aSwipeDeleteAboveACheckedRowKeepsTheCheckOnItsPlace() {
        Activity activity = open(list());
        activity.findViewById(R.id.toolbar_right).performClick();
        // Row 1 (the mall) is checked, then row 0 (the shop) is swiped away, moving the mall to
        // row 0. The bottom delete still removes the mall, leaving only the hospital k-1.
        row(activity, 1).findViewById(R.id.cb_selected).performClick();
        row(activity, 0).findViewById(R.id.btn_sideslip_del).performClick();
        activity.findViewById(R.id.sidesilp_bottem_del).performClick();

        assertEquals(1, collections.query().size());
        assertEquals("k-1", collections.query().get(0).getUuid());
    }

    @Test
    public void footprintListsAndDeletesTheVisitHistory() {
        HistoryTable history = new HistoryTable(app);
        History visit = new History("b-9", 0);
        visit.setBuildingName("太古汇");
        visit.setLat(LAT);
        visit.setLon(LON);
        history.insert(visit);
        // The footprint extra turns the screen to visit history under its own title.
        Activity activity = open(list().putExtra(MyCollectionPresent.INTENT_FOOTPRINT, true));
        assertEquals(activity.getString(R.string.my_foot), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("太古汇", text(row(activity, 0), R.id.tv_store));

        row(activity, 0).findViewById(R.id.btn_sideslip_del).performClick();
        assertEquals(0, history.query().size());
        // Deleting a visit leaves the three favourites untouched.
        assertEquals(3, collections.query().size());
    }

    @Test
    public void thePickerReturnsTheChosenPlace() {
        // Start type 1 makes the screen a picker whose row button sets the place as the start.
        Activity activity = open(new Intent().putExtra(MyCollectionPresent.INTENT_START_TYPE, 1));
        // Row 1 is the mall, by the nearest-first order.
        View mall = row(activity, 1);
        assertEquals(activity.getString(R.string.set_be_start), text(mall, R.id.btn_start_or_end));

        mall.findViewById(R.id.btn_start_or_end).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent place = shadow.getResultIntent();
        assertEquals("天河城", place.getStringExtra(GuideActivity.INTENT_NAME));
        assertEquals(LAT + 0.0045, place.getDoubleExtra("Lat", 0), 1e-9);
        assertEquals(LON, place.getDoubleExtra("Lon", 0), 1e-9);
        // The picker only finishes with a result; it starts no other screen.
        assertNull(shadow.getNextStartedActivity());
    }
}
