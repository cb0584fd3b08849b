/*
 * Tests BuildingDetailActivity, opened with uuid and type extras, for a mall (type 0) and a
 * hospital block (type 2). open keeps the ActivityController in a static field so that the @After
 * method can take each test's screen down, and it waits until the detail rows are loaded. The mall
 * tests follow each row and button to the intent it starts or the map move it makes, and check
 * that collecting stores and then removes the building. The hospital test checks the block's own
 * rows and title, its history and collection records of type 2, and the hospital map it opens.
 */
package net.peldavia.view.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.db.CollectionTable;
import net.peldavia.db.HistoryTable;
import net.peldavia.view.guide.GuideActivity;
import net.peldavia.view.inside.HospitalMapActivity;
import net.peldavia.view.inside.InMapActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class BuildingDetailActivityTest extends AppTestCase {
    /**
     * Set by open and read by close; every test here calls open, so close always tears down the
     * current test's screen.
     */
    private static ActivityController<BuildingDetailActivity> controller;

    /** Ends the screen, so its bus subscriptions and location updates don't reach later tests. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private static BuildingDetailActivity open(String uuid, int type) {
        Intent intent = new Intent().putExtra("uuid", uuid).putExtra("type", type);
        // The controller is stored before setup() runs, so close still has it even if setup
        // throws.
        BuildingDetailActivity activity = (controller = Robolectric.buildActivity(BuildingDetailActivity.class, intent)).setup().get();
        RecyclerView rlv = activity.findViewById(R.id.rlv);
        // The adapter count becomes non-zero only after the detail has been loaded.
        waitFor(() -> rlv.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** Clicks row i of a list, scrolled into view first. */
    private static void clickRow(RecyclerView rlv, int i) {
        // RecyclerView keeps holders only for laid-out positions, so the row is scrolled into view
        // and the test waits until its holder exists.
        rlv.scrollToPosition(i);
        waitFor(() -> rlv.findViewHolderForAdapterPosition(i) != null);
        rlv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    private static BaiduMap map(BuildingDetailActivity activity) {
        return ((MapView) activity.findViewById(R.id.mapView)).getMap();
    }

    @Test
    public void rowsCallOpenTheWebAndCentreTheMap() {
        BuildingDetailActivity activity = open("bld-tianhecheng", 0);
        RecyclerView rlv = activity.findViewById(R.id.rlv);
        // address, phone, hours, web, number, remark
        assertEquals(6, rlv.getAdapter().getItemCount());
        assertEquals("天河城", ((TextView) activity.findViewById(R.id.tv_building_name)).getText().toString());
        // Exactly one overlay is on the map once the detail has loaded.
        assertEquals(1, map(activity).getOverlays().size());

        // Row 1 opens a dialog of phone numbers; clicking the first number starts ACTION_CALL with
        // a tel: URI.
        clickRow(rlv, 1);
        RecyclerView phones = ShadowDialog.getLatestDialog().findViewById(R.id.rlv_phone);
        clickRow(phones, 0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02038000000", call.getDataString());

        // Row 3 opens a dialog whose open-web button starts ACTION_VIEW on the building's site.
        clickRow(rlv, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_web).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.tianhecheng.example", web.getDataString());

        // Moves the map away first, to 23.0, 113.0 at zoom 12, so that the recentring done by row
        // 0 can be seen.
        map(activity).setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(23.0, 113.0), 12));
        clickRow(rlv, 0);
        // The centre of the status bounds must equal the building's coordinates within 1e-6, and
        // the zoom must be exactly 15.
        LatLng centre = map(activity).getMapStatus().bound.getCenter();
        assertEquals(23.13217, centre.latitude, 1e-6);
        assertEquals(113.32337, centre.longitude, 1e-6);
        assertEquals(15f, map(activity).getMapStatus().zoom, 0f);
    }

    @Test
    public void collectStoresTheBuildingAndGoHereOpensTheRoute() {
        BuildingDetailActivity activity = open("bld-tianhecheng", 0);
        CollectionTable table = new CollectionTable(activity);
        CheckBox collect = activity.findViewById(R.id.ib_collect);

        collect.performClick();
        assertNotNull(table.query("bld-tianhecheng", 0));
        // A second click removes the record, so the checkbox toggles the stored state.
        collect.performClick();
        assertNull(table.query("bld-tianhecheng", 0));

        activity.findViewById(R.id.ll_go_here).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("天河城", route.getStringExtra("buildingName"));
        // The coordinates travel as doubles under the keys "Lat" and "Lon".
        assertEquals(23.13217, route.getDoubleExtra("Lat", 0), 1e-9);
        assertEquals(113.32337, route.getDoubleExtra("Lon", 0), 1e-9);

        activity.findViewById(R.id.ll_inside_map).performClick();
        Intent inMap = shadowOf(activity).getNextStartedActivity();
        assertEquals(InMapActivity.class.getName(), inMap.getComponent().getClassName());
        assertEquals("bld-tianhecheng", inMap.getStringExtra("buildingUuid"));
        assertEquals("天河城", inMap.getStringExtra("buildingName"));
    }

    /** Type 2 is a hospital block: its own rows (hotline as phone), history and collection type. */
    @Test
    public void hospitalBlockIsReadAndCollectedAsABlock() {
        BuildingDetailActivity activity = open("blk-zsyy", 2);
        RecyclerView rlv = activity.findViewById(R.id.rlv);
        // A block has five rows where the mall has six.
        assertEquals(5, rlv.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.hospital_detail),
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        HistoryTable history = new HistoryTable(activity);
        // The history lookup is set to type 2, matching the type the screen was opened with.
        history.setType(2);
        assertNotNull(history.querySingleByUuid("blk-zsyy"));

        ((CheckBox) activity.findViewById(R.id.ib_collect)).performClick();
        // The collection entry for a block is stored under type 2.
        assertNotNull(new CollectionTable(activity).query("blk-zsyy", 2));

        activity.findViewById(R.id.ll_inside_map).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        // A block's inside-map button opens HospitalMapActivity with blockUuid and blockName, not
        // InMapActivity.
        assertEquals(HospitalMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("blk-zsyy", map.getStringExtra("blockUuid"));
        assertEquals("中山大学附属第一医院", map.getStringExtra("blockName"));
    }
}
