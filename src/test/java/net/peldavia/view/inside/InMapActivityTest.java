/*
 * Robolectric tests for the indoor mall map. open() starts InMapActivity with building, city,
 * floor and unit extras, as its callers send them, and openLoaded() waits until a floor is shown
 * and the floor wheel is enabled. The helpers tap wheel rows by their text, open the right-hand
 * category panel and read text views. The tests check floor changes, zoom, history, WiFi location,
 * the location dot and arrow, and shop cards with speech and collection. They also check the error
 * toasts and the facility panel, including the dialog shown when a floor has no such facility.
 */
package net.peldavia.view.inside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechSynthesizer;

import java.util.Arrays;
import java.util.List;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.db.CollectionTable;
import net.peldavia.db.HistoryTable;
import net.peldavia.mapsdk.map.LocationMarkerView;
import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.mapsdk.view.MapView;
import net.peldavia.util.ShapeBitmapManager;
import net.peldavia.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

/** The indoor mall map as main, search and favourites open it. */
public class InMapActivityTest extends AppTestCase {
    /**
     * These uuids must match the map data the screen loads. B1 is the floor shown when no floor
     * extra is given.
     */
    private static final String BUILDING = "bld-tianhecheng";
    private static final String B1 = "flr-tianhecheng-B1";
    private static final String F1 = "flr-tianhecheng-F1";
    private static final String F2 = "flr-tianhecheng-F2";

    private InMapActivity activity;
    private MapView mapView;

    /** Opens the map with the extras the callers send; floor and unit as favourites and search send them. */
    private void open(String building, String floor, String unit) {
        // A null floor or unit is sent as an extra with a null value, which is the case the main
        // screen's opening takes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InMapActivity.class)
                .putExtra("buildingUuid", building).putExtra("buildingName", "天河城")
                .putExtra("cityUuid", "11e5-a9fe-5716d712-9e35-39a6f156570b")
                .putExtra("floorUuid", floor).putExtra("unitUuid", unit);
        activity = Robolectric.buildActivity(InMapActivity.class, intent).setup().get();
        // Unlike the hospital test, the map view is read straight after setup() and is expected to
        // exist already.
        mapView = (MapView) activity.findViewById(R.id.mapview);
    }

    private void openLoaded(String floor, String unit) {
        open(BUILDING, floor, unit);
        // The tests wait for both a current floor and an enabled wheel before they interact with
        // the map.
        waitFor(() -> !TextUtils.isEmpty(mapView.getCurrentFloorUuid()) && activity.findViewById(R.id.wv_fp).isEnabled());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the wheel row that shows the floor name. */
    private void tapWheel(String name) {
        WheelView wheel = (WheelView) activity.findViewById(R.id.wv_fp);
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row).getText().toString())) {
                // This converts the row's centre into wheel coordinates. For example, top 120,
                // scroll 80 and height 40 give y = 60.
                float y = row.getTop() - wheel.getScrollY() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                // A down and an up at the same point, 40 ms apart, make a tap rather than a drag.
                wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
                wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, y, 0));
                return;
            }
        }
        // The error names the missing floor, so a failure is reported here instead of tapping the
        // wrong row.
        throw new AssertionError("no wheel row " + name);
    }

    private void clickRightCategory(int position) {
        activity.findViewById(R.id.ib_arrow).performClick();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rlv_right_category);
        // A spec of 0 is UNSPECIFIED in both directions, so the list sizes to its rows. The layout
        // at 200 by 1000 px then binds the holders.
        list.measure(0, 0);
        list.layout(0, 0, 200, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void mapLoadsZoomsAndWheelChangesFloorAndVisitIsKept() {
        openLoaded(null, null);
        assertEquals(B1, mapView.getCurrentFloorUuid());
        double zoom = mapView.getZoom();
        activity.findViewById(R.id.ib_zoomin).performClick();
        // One click moves up to the next whole level. For example, 16.4 becomes 17, and the delta
        // of 0 demands exactly that.
        assertEquals((int) (zoom + 1), mapView.getZoom(), 0);
        tapWheel("F2");
        waitFor(() -> F2.equals(mapView.getCurrentFloorUuid()));
        assertNotNull(mapView.getShapeByUuid("unit-tianhecheng-F2-01"));

        HistoryTable history = new HistoryTable(activity);
        // Type 0 is the type under which the opened building is stored. The record is written
        // later, so the test waits for it.
        history.setType(0);
        waitFor(() -> history.querySingleByUuid(BUILDING) != null);
        assertEquals("广州市天河区天河路208号", history.querySingleByUuid(BUILDING).getAddress());
    }

    @Test
    public void locateMeMovesToTheFloorOfTheReadings() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // These are two readings from different access points. The stronger one at -40 dBm against
        // -70 dBm, and the floor found is F1.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("天河城-WiFi", "02:00:00:01:01:01", "", -40, 2412),
                ShadowScanResult.newInstance("天河城-WiFi", "02:00:00:01:00:01", "", -70, 2412)));
        openLoaded(null, null);
        activity.findViewById(R.id.ib_position).performClick();
        waitFor(() -> F1.equals(mapView.getCurrentFloorUuid()));
        WheelView wheel = (WheelView) activity.findViewById(R.id.wv_fp);
        assertEquals("F1", ((TextView) ((ViewGroup) wheel.getChildAt(0)).getChildAt(wheel.getSelectedIndex())).getText().toString());
        // the dot stands where the position is on screen, turned to the compass's heading
        LocationMarkerView dot = mapView.getLocationView();
        // The dot's centre must be within 1 px of the screen point of its own location.
        waitFor(() -> dot.isShown() && dot.getLocationData() != null && Math.abs(centreX(dot) - pixelOf(dot)[0]) < 1
                && Math.abs(centreY(dot) - pixelOf(dot)[1]) < 1);
        assertEquals(30, dot.getLocationData().direction, 1);
    }

    @Test
    public void locationArrowStaysTurnedOnLaterFrames() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("天河城-WiFi", "02:00:00:01:01:01", "", -40, 2412)));
        openLoaded(null, null);
        activity.findViewById(R.id.ib_position).performClick();
        LocationMarkerView dot = mapView.getLocationView();
        waitFor(() -> dot.isShown() && dot.getLocationData() != null);
        // Pending work runs first, so the arrow is checked after more frames than the first one.
        runDue();
        ImageView arrow = (ImageView) dot.getChildAt(1);
        // The drawable is drawn alone, with no rotation, as the upright reference. The view draw
        // below applies the arrow's rotation, so unequal bitmaps show it is turned.
        Bitmap upright = Bitmap.createBitmap(arrow.getWidth(), arrow.getHeight(), Bitmap.Config.ARGB_8888);
        arrow.getDrawable().draw(new Canvas(upright));
        Bitmap drawn = Bitmap.createBitmap(arrow.getWidth(), arrow.getHeight(), Bitmap.Config.ARGB_8888);
        arrow.draw(new Canvas(drawn));
        assertFalse(drawn.sameAs(upright));
    }

    private static float centreX(View view) {
        // The width is an int, so width / 2 truncates. A width of 41 gives 20.
        return view.getX() + view.getLayoutParams().width / 2;
    }

    private static float centreY(View view) {
        return view.getY() + view.getLayoutParams().height / 2;
    }

    private double[] pixelOf(LocationMarkerView dot) {
        // latLngToPixel returns the x and y screen position of the dot's location.
        return mapView.latLngToPixel(new LatLng(dot.getLocationData().lat, dot.getLocationData().lon));
    }

    @Test
    public void shopCardShowsNearbySpeaksAndCollects() {
        openLoaded(B1, "unit-tianhecheng-B1-02");
        // The nearby part of the address arrives later than the card, so the test waits for it.
        waitFor(() -> text(R.id.tv_address).contains("附近"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_container).getVisibility());
        assertEquals("麦当劳", text(R.id.tv_building_name));
        assertTrue(text(R.id.tv_address), text(R.id.tv_address).startsWith("B1楼"));

        List<String> spoken = SpeechSynthesizer.getSpokenTexts();
        int before = spoken.size();
        activity.findViewById(R.id.ib_listen_loc).performClick();
        waitFor(() -> spoken.size() > before);
        // The spoken text is the address with the unit code in brackets removed.
        assertEquals(text(R.id.tv_address).replace("(B1-02)", ""), spoken.get(before));

        activity.findViewById(R.id.ib_collect).performClick();
        // Collection uses type 1 for units, as on the unit detail screen.
        assertNotNull(new CollectionTable(activity).query("unit-tianhecheng-B1-02", 1));

        // a shop picked from the list on another floor: the card names what is near it, not the shop
        activity.findViewById(R.id.ib_detail).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("floorUuid", F1).putExtra("unitUuid", "unit-tianhecheng-F1-02"));
        waitFor(() -> text(R.id.tv_address).startsWith("F1楼") && text(R.id.tv_address).contains("附近"));
        assertEquals("星巴克", text(R.id.tv_building_name));
        // The nearby text must name a neighbour, not the shop itself.
        assertFalse(text(R.id.tv_address), text(R.id.tv_address).contains("星巴克附近"));
    }

    /** Listen tapped on a shop just picked, before its nearby answer: its direction is spoken once it comes. */
    @Test
    public void listenTappedBeforeTheNearbyAnswerSpeaksWhenItComes() {
        openLoaded(B1, "unit-tianhecheng-B1-02");
        waitFor(() -> text(R.id.tv_address).contains("附近"));
        activity.findViewById(R.id.ib_detail).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("floorUuid", F1).putExtra("unitUuid", "unit-tianhecheng-F1-02"));
        List<String> spoken = SpeechSynthesizer.getSpokenTexts();
        int before = spoken.size();
        // This listen tap comes right after the pick, before the nearby answer for the new shop.
        // The speech must wait for that answer and then say the full address without the unit
        // code.
        activity.findViewById(R.id.ib_listen_loc).performClick();
        waitFor(() -> spoken.size() > before);
        assertEquals(text(R.id.tv_address).replace("(F1-02)", ""), spoken.get(before));
    }

    @Test
    public void unknownUnitTakesItsErrorPath() {
        // This unit uuid is not on B1, so the screen shows a toast and no card.
        openLoaded(B1, "unit-none");
        waitFor(() -> ShadowToast.showedToast("暂无单元"));
        assertEquals(View.GONE, activity.findViewById(R.id.detail_container).getVisibility());
    }

    @Test
    public void facilityCardOpensAfterAnUnknownUnit() {
        // The static icons are cleared so the facility card must open even though no map has set
        // them up.
        ShapeBitmapManager.bitmaps = null; // as in a new process: no map has set up the shape icons yet
        openLoaded(B1, "unit-none");
        waitFor(() -> ShadowToast.showedToast("暂无单元"));
        clickRightCategory(0);
        assertEquals("电梯", text(R.id.tv_building_name));
    }

    @Test
    public void missingMapTakesItsErrorPath() {
        // This building uuid has no map, so only the map_null toast is expected.
        open("bld-none", null, null);
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.map_null)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void rightPanelShowsAFacilityOrTheNoneDialog() {
        openLoaded(null, null);
        clickRightCategory(0);
        assertEquals("电梯", text(R.id.tv_building_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_container).getVisibility());

        // the WC is the floor's easternmost point: it must lie inside the view's bounds
        clickRightCategory(2);
        assertEquals("洗手间", text(R.id.tv_building_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_container).getVisibility());

        // B1 has no escalator
        clickRightCategory(1);
        assertEquals(activity.getString(R.string.no_poi_detail),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
