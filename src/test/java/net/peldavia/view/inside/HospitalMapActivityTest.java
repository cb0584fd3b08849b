/*
 * Robolectric tests for the hospital map screen. open() copies what a hospital row does: it puts
 * the city and the block into the static Position fields, then starts the activity with the block
 * extras plus each test's own extras. resetPosition clears those static fields after every test.
 * Most tests wait until the map shows a known floor uuid and the floor wheel is enabled before
 * tapping. The tests cover the building footer, the service desk dialog, department cards, spoken
 * text collected by SpeechSynthesizer, the route intent to GuideActivity, WiFi-based location,
 * error toasts and pinch zoom.
 */
package net.peldavia.view.inside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.cloud.SpeechSynthesizer;

import java.util.Arrays;
import java.util.List;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.db.HistoryTable;
import net.peldavia.mapsdk.view.MapView;
import net.peldavia.model.CityInfo;
import net.peldavia.open.android.lib.model.Block;
import net.peldavia.view.guide.GuideActivity;
import net.peldavia.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

/** The hospital map as the hospital home, search and favourites open it. */
public class HospitalMapActivityTest extends AppTestCase {
    /**
     * Both fields are set by open() and read by the helpers and tests below.
     */
    private HospitalMapActivity activity;
    private MapView mapView;

    @After
    public void resetPosition() {
        // Position's fields are static, so without this reset the hospital and city would carry
        // over into later test classes.
        Position.CURRENT_BLOCK = null;
        Position.SELECT_CITY = new CityInfo("", "", 0d, 0d);
    }

    /** As a hospital row does: the block goes to Position, its uuid and name to the extras. */
    private void open(Intent extras) {
        // The city is set before the activity starts, as a hospital row would leave it.
        Position.SELECT_CITY = new CityInfo("11e5-a9fe-5716d712-9e35-39a6f156570b", "广州", 23.133218, 113.270857);
        Block block = new Block();
        block.setUuid("blk-zsyy");
        block.setName("中山大学附属第一医院");
        block.setAddress("广州市越秀区中山二路58号");
        Position.CURRENT_BLOCK = block;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalMapActivity.class)
                .putExtra("blockUuid", "blk-zsyy").putExtra("blockName", "中山大学附属第一医院").putExtras(extras);
        activity = Robolectric.buildActivity(HospitalMapActivity.class, intent).setup().get();
        // The map view may not be in the layout yet when setup() returns, so the test waits for it
        // before casting.
        waitFor(() -> activity.findViewById(R.id.mapview) != null);
        mapView = (MapView) activity.findViewById(R.id.mapview);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The list is measured at exactly 1000 by 2000 px and laid out at that size. Without this pass
     * it binds no holders and findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The shown dialog that lists the desks (the loading dialog is one too). */
    private static View deskDialog() {
        // The loading dialog may be the latest one shown. So every shown dialog is scanned, and
        // only a showing dialog with the desk list counts. The method returns null until that
        // dialog is up, which the waitFor callers poll.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.rlv_category) != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }

    @Test
    public void footerListsTheBuildingsAndSwitchesTheMap() {
        open(new Intent());
        // flr-zsyy-mz-F1 is the floor shown first when no building or floor extra is given.
        waitFor(() -> mapView != null && "flr-zsyy-mz-F1".equals(mapView.getCurrentFloorUuid()));
        RecyclerView footer = laidOut((RecyclerView) activity.findViewById(R.id.rlv_building_list));
        // Two rows, one per building. Row 1 is the building whose F1 the next click switches to.
        assertEquals(2, footer.getAdapter().getItemCount());
        HistoryTable history = new HistoryTable(activity);
        // Type 2 is the type under which the opened block is recorded in history.
        history.setType(2);
        assertNotNull(history.querySingleByUuid("blk-zsyy"));

        // Every test taps the map's controls only after the floor wheel is enabled.
        waitFor(() -> activity.findViewById(R.id.wv_fp).isEnabled());
        footer.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> "flr-zsyy-zy-F1".equals(mapView.getCurrentFloorUuid()));
        // The unit on the new floor exists only after that floor's shapes have loaded.
        assertNotNull(mapView.getShapeByUuid("unit-zsyy-zy-F1-01"));
    }

    @Test
    public void serviceDeskPickShowsItsCardInItsBuilding() {
        open(new Intent());
        waitFor(() -> "flr-zsyy-mz-F1".equals(mapView.getCurrentFloorUuid()) && activity.findViewById(R.id.wv_fp).isEnabled());
        activity.findViewById(R.id.ib_arrow).performClick();
        // Row 0 of the right-hand category panel opens the desk dialog.
        laidOut((RecyclerView) activity.findViewById(R.id.rlv_right_category))
                .findViewHolderForAdapterPosition(0).itemView.performClick();

        waitFor(() -> deskDialog() != null);
        View dialog = deskDialog();
        RecyclerView desks = laidOut((RecyclerView) dialog.findViewById(R.id.rlv_category));
        // There are three desks. Row 2 is the one in the other building, so confirming it must
        // switch the map's floor as well.
        assertEquals(3, desks.getAdapter().getItemCount());
        desks.findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.findViewById(R.id.btn_sure).performClick();

        // Both the card text and the floor change arrive later, so the test waits for both.
        waitFor(() -> "住院部收费处".equals(text(R.id.tv_name)) && "flr-zsyy-zy-F1".equals(mapView.getCurrentFloorUuid()));
        assertEquals("住院楼F1", text(R.id.tv_position));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_contain).getVisibility());
    }

    @Test
    public void departmentFromSearchOpensOnItsCard() {
        // These are the extras a search result sends: building, floor, the unit's shape, and a
        // flag marking it as a department.
        open(new Intent().putExtra("buildingUuid", "bld-zsyy-mz").putExtra("floorPlanUuid", "flr-zsyy-mz-F2")
                .putExtra("shapeUuid", "unit-zsyy-mz-F2-01").putExtra("isDepartment", true));
        waitFor(() -> "内科".equals(text(R.id.tv_name)) && "flr-zsyy-mz-F2".equals(mapView.getCurrentFloorUuid()));
        assertEquals("门诊楼F2", text(R.id.tv_position));
        // The same list instance grows as text is spoken. Counting the entries first means only
        // the new entry is checked.
        List<String> spoken = SpeechSynthesizer.getSpokenTexts();
        int before = spoken.size();
        activity.findViewById(R.id.ib_listen_loc).performClick();
        waitFor(() -> spoken.size() > before);
        // The spoken text is the assertion message, so a failure shows what was said.
        assertTrue(spoken.get(before), spoken.get(before).startsWith("F2楼"));

        // 到这去 plans the outdoor route to the department on the card
        activity.findViewById(R.id.ib_go_here).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("内科", guide.getStringExtra("buildingName"));
        // A tolerance of 1e-4 degrees is roughly 11 m.
        assertEquals(23.12945, guide.getDoubleExtra("Lat", 0), 1e-4);
        assertEquals(113.28607, guide.getDoubleExtra("Lon", 0), 1e-4);
    }

    /** A lift tapped after a department's card: the lift's voice names no unit near the department. */
    @Test
    public void aFacilityAfterADepartmentSpeaksWithoutTheDepartmentsNeighbour() {
        open(new Intent().putExtra("buildingUuid", "bld-zsyy-mz").putExtra("floorPlanUuid", "flr-zsyy-mz-F2")
                .putExtra("shapeUuid", "unit-zsyy-mz-F2-01").putExtra("isDepartment", true));
        waitFor(() -> "内科".equals(text(R.id.tv_name)) && "flr-zsyy-mz-F2".equals(mapView.getCurrentFloorUuid()));
        List<String> spoken = SpeechSynthesizer.getSpokenTexts();
        int before = spoken.size();
        activity.findViewById(R.id.ib_listen_loc).performClick();
        waitFor(() -> spoken.size() > before);
        assertTrue(spoken.get(before), spoken.get(before).contains("附近"));

        activity.findViewById(R.id.ib_arrow).performClick();
        laidOut((RecyclerView) activity.findViewById(R.id.rlv_right_category))
                .findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("电梯", text(R.id.tv_name));
        activity.findViewById(R.id.ib_listen_loc).performClick();
        waitFor(() -> spoken.size() > before + 1);
        assertTrue(spoken.get(before + 1), spoken.get(before + 1).startsWith("F2楼"));
        // The second spoken entry is checked, so earlier speech about the department cannot
        // satisfy it.
        assertFalse(spoken.get(before + 1), spoken.get(before + 1).contains("附近"));
    }

    @Test
    public void locateMeMovesTheMapAndTheWheelToTheFloorOfTheReadings() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // One reading at -40 dBm on 2412 MHz (WiFi channel 1). It is set before open() so the
        // screen finds it when locating.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("门诊楼-WiFi", "02:00:00:0a:01:01", "", -40, 2412)));
        open(new Intent());
        waitFor(() -> "flr-zsyy-mz-F1".equals(mapView.getCurrentFloorUuid()) && activity.findViewById(R.id.wv_fp).isEnabled());
        activity.findViewById(R.id.ib_loc).performClick();
        waitFor(() -> "flr-zsyy-mz-F2".equals(mapView.getCurrentFloorUuid()));
        WheelView wheel = (WheelView) activity.findViewById(R.id.wv_fp);
        // The wheel's first child holds the floor rows. The selected index picks the row shown,
        // which must read F2.
        assertEquals("F2", ((TextView) ((ViewGroup) wheel.getChildAt(0)).getChildAt(wheel.getSelectedIndex())).getText().toString());
    }

    @Test
    public void locateMeWithoutReadingsShowsTheFailure() {
        // No scan results are set here, so locating has nothing to send and ends in the toast
        // below.
        open(new Intent());
        waitFor(() -> "flr-zsyy-mz-F1".equals(mapView.getCurrentFloorUuid()) && activity.findViewById(R.id.wv_fp).isEnabled());
        activity.findViewById(R.id.ib_loc).performClick();
        waitFor(() -> ShadowToast.showedToast("服务器异常"));
        // After the failure the map stays on the floor it had.
        assertEquals("flr-zsyy-mz-F1", mapView.getCurrentFloorUuid());
    }

    @Test
    public void missingMapTakesItsErrorPath() {
        // This building uuid has no map, so loading ends in a toast and the floor controls stay
        // hidden.
        open(new Intent().putExtra("buildingUuid", "bld-none"));
        waitFor(() -> ShadowToast.showedToast("地图不存在"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_change_floor).getVisibility());
    }

    /** One event with two fingers on the map, span pixels apart about (160, 200). */
    private void pinch(int action, float span) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            // The two fingers sit on y = 200, each span/2 either side of x = 160. For a span of
            // 200 they are at x 60 and x 260.
            at[i].x = 160 + (i == 0 ? -span : span) / 2;
            at[i].y = 200;
            at[i].pressure = 1;
            at[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // The arguments are pointer count 2, then zero meta and button state, precision 1 on both
        // axes, and zero for device, edge flags, source and flags.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Pinched to between the last whole level and the maximum, the map still zooms in on the button. */
    @Test
    public void zoomInNearTheMaximumZoomsIn() {
        open(new Intent());
        waitFor(() -> "flr-zsyy-mz-F1".equals(mapView.getCurrentFloorUuid()) && activity.findViewById(R.id.wv_fp).isEnabled());
        // Three button zooms bring the map close to its maximum level.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.ib_zoomin).performClick();
        }
        // This is the last whole level below the maximum. For example, a maximum of 19.5 gives 19.
        double wholeLevel = Math.floor(mapView.getMaxZoom());
        float span = 200;
        pinch(MotionEvent.ACTION_DOWN, span);
        // The second finger goes down with pointer index 1 shifted into the action bits, as
        // Android encodes pointer actions.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), span);
        // The fingers spread by 2 px per move until the zoom passes the whole level, leaving it
        // between that level and the maximum.
        while (mapView.getZoom() <= wholeLevel) {
            pinch(MotionEvent.ACTION_MOVE, span += 2);
        }
        pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), span);
        double pinched = mapView.getZoom();
        // The zoom is still under the maximum, so the zoom-in button must stay enabled, and one
        // more click must raise the zoom.
        assertTrue(pinched < mapView.getMaxZoom());
        assertTrue(activity.findViewById(R.id.ib_zoomin).isEnabled());

        activity.findViewById(R.id.ib_zoomin).performClick();
        assertTrue(mapView.getZoom() > pinched);
    }
}
