/*
 * Robolectric tests for the route guide screen. setUp fixes both the app's current position and
 * the position the Baidu LocationClient reports to one point. open() then starts GuideActivity
 * with a destination name and coordinates, and keeps its controller so close() can end it after
 * the test. The tests drive the bus, drive and walk tabs and check the route rows, the step rows
 * and the map overlays. They also check the suggestion list under the start and end fields, the
 * picker activities it launches, and the results fed back into those fields. The failure flag on
 * LocationClient is switched on by two tests and cleared in close().
 */
package net.peldavia.view.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import java.time.Duration;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.view.outside.OutMapChooseActivity;
import net.peldavia.view.outside.SearchBuildingActivity;
import net.peldavia.view.user.MyCollectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class GuideActivityTest extends AppTestCase {
    /** Where the location stand-in puts the user: the app's default position, so the route waits for a fix. */
    private static final double HERE_LAT = 23.133218;
    /**
     * Paired with HERE_LAT. The route start markers are checked against these values.
     */
    private static final double HERE_LON = 113.270857;

    /**
     * Static and overwritten by every open(), so close() always ends the screen opened last.
     */
    private static ActivityController<GuideActivity> controller;

    /** Ends the screen, so its bus subscriptions and location updates don't reach later tests. */
    @After
    public void close() {
        // The activity is taken down through pause, stop and destroy in lifecycle order.
        controller.pause().stop().destroy();
        // This clears the failure flag, so the next test's location client delivers fixes again.
        LocationClient.setMockFailure(false);
    }

    @Before
    public void setUp() {
        // Both sources get the same point, so every route planned from the current location starts
        // at HERE_LAT and HERE_LON.
        Position.setCurrentPosition(HERE_LAT, HERE_LON);
        LocationClient.setMockLocation(HERE_LAT, HERE_LON, "广东省广州市越秀区", "广州");
    }

    private static GuideActivity open(double lat, double lon) {
        // The destination is passed under the keys "buildingName", "Lat" and "Lon". The picker
        // results below use the same "Lat" and "Lon" keys.
        Intent intent = new Intent().putExtra("buildingName", "天河城").putExtra("Lat", lat).putExtra("Lon", lon);
        // The assignment inside the expression stores the controller before setup() runs the
        // lifecycle.
        return (controller = Robolectric.buildActivity(GuideActivity.class, intent)).setup().get();
    }

    /** The text of view id in row i of the list, once the row is laid out. */
    private static String text(RecyclerView rlv, int i, int id) {
        // A row off screen has no holder. Scrolling to it first, then waiting for the bind, lets
        // rows past the visible ones be read.
        rlv.scrollToPosition(i);
        waitFor(() -> rlv.findViewHolderForAdapterPosition(i) != null);
        return ((TextView) rlv.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString();
    }

    private static BaiduMap map(Activity activity) {
        // The overlays of this map hold the route markers and lines that the tests count.
        return ((MapView) activity.findViewById(R.id.mapView)).getMap();
    }

    @Test
    public void plansTransitDrivingAndWalkingListsStepsAndDrawsThem() {
        // The end is about 0.0525° of longitude east of HERE, roughly 5 km at 23°N. That is far
        // enough for transit to be planned rather than walking.
        GuideActivity activity = open(23.13217, 113.32337);
        RecyclerView rlv = activity.findViewById(R.id.rlv);
        // transit comes first, under the bus tab chosen: a route list
        assertEquals(activity.getResources().getColor(R.color.toolbar_color),
                ((ColorDrawable) activity.findViewById(R.id.tv_bus).getBackground()).getColor());
        assertEquals("直达线路", text(rlv, 0, R.id.tv_title));
        assertEquals("5站", text(rlv, 0, R.id.tv_pass_station_num));
        // Overlay 0 is a marker at the route's first step. Its latitude is the start point,
        // HERE_LAT.
        Marker step = (Marker) map(activity).getOverlays().get(0);
        assertEquals(HERE_LAT, step.getPosition().latitude, 1e-9);

        // Tapping a route row replaces the route list with that route's steps, so the count drops
        // to 2.
        rlv.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> rlv.getAdapter().getItemCount() == 2);
        assertEquals("直达线路", text(rlv, 0, R.id.tv_step));
        assertTrue(text(rlv, 1, R.id.tv_step).startsWith("乘坐直达线路"));

        // Switching to drive replans. After the new plan is drawn, only one overlay is left on the
        // map.
        activity.findViewById(R.id.tv_drive).performClick();
        waitFor(() -> "方案1".equals(text(rlv, 0, R.id.tv_title)));
        assertEquals(1, map(activity).getOverlays().size());
        // driving shows the preference button: a chosen preference plans the drive again
        rlv.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> rlv.getAdapter().getItemCount() == 2);
        View preference = activity.findViewById(R.id.toolbar_right);
        assertEquals(View.VISIBLE, preference.getVisibility());
        preference.performClick();
        // The preference popup is not a dialog, so it is found as the application's latest popup
        // window.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.switch_avoid_congestion).performClick();
        pop.findViewById(R.id.bt_ensure).performClick();
        // Confirming a preference replans the drive and shows the plan list again: one row, titled
        // as the first plan.
        waitFor(() -> rlv.getAdapter().getItemCount() == 1 && "方案1".equals(text(rlv, 0, R.id.tv_title)));

        // Walking gives a single step row and a single overlay.
        activity.findViewById(R.id.tv_walk).performClick();
        waitFor(() -> text(rlv, 0, R.id.tv_step).startsWith("步行"));
        assertEquals(1, rlv.getAdapter().getItemCount());
        assertEquals(1, map(activity).getOverlays().size());
    }

    @Test
    public void transitTooNearFallsBackToWalking() {
        // This end is 0.00128° north and 0.00064° east of HERE, about 142 m and 66 m, so roughly
        // 160 m away. That is under the 1 km noted below, so transit gives way to a walking route.
        GuideActivity activity = open(23.1345, 113.2715);
        RecyclerView rlv = activity.findViewById(R.id.rlv);
        waitFor(() -> rlv.getAdapter().getItemCount() > 0 && text(rlv, 0, R.id.tv_step).startsWith("步行"));
        assertEquals(1, map(activity).getOverlays().size());
    }

    @Test
    public void suggestionsOpenThePickersAndAChosenStartReplans() {
        // Touch mode is set before open(), so the screen is created in it. The focus checks after
        // the suggestion tap depend on this.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as on a phone
        GuideActivity activity = open(23.13217, 113.32337);
        ShadowActivity shadow = shadowOf(activity);
        EditText etStart = activity.findViewById(R.id.et_start);
        RecyclerView suggestions = activity.findViewById(R.id.rlv_result);
        etStart.requestFocus();
        // Focusing the start field shows the suggestion list. Row 0 is the current location.
        assertEquals("当前位置", text(suggestions, 0, R.id.tv_name));

        // Row 1 opens the collections screen for a result.
        suggestions.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(MyCollectionActivity.class.getName(),
                shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        // the tap closes the list: the focus goes to the fields' container, not back to the start field
        assertEquals(View.GONE, suggestions.getVisibility());

        etStart.requestFocus();
        // This call only scrolls to row 2 and waits for its holder. The text it returns is not
        // used.
        text(suggestions, 2, R.id.tv_name);
        suggestions.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(OutMapChooseActivity.class.getName(), pick.intent.getComponent().getClassName());
        // isStart = 1 tells the map picker that the chosen point is for the start field.
        assertEquals(1, pick.intent.getIntExtra("isStart", 0));

        // The picker result carries the name and coordinates under the same keys the screen reads
        // for the destination.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putExtra("name", "体育西路").putExtra("Lat", 23.1315).putExtra("Lon", 113.3214));
        assertEquals("体育西路", etStart.getText().toString());
        RecyclerView rlv = activity.findViewById(R.id.rlv);
        // the new start is within 1 km of the end: transit is too near, walking is planned from it
        waitFor(() -> rlv.getAdapter().getItemCount() > 0 && text(rlv, 0, R.id.tv_step).startsWith("步行"));
        // The first marker now sits at the picked start, not at HERE.
        assertEquals(23.1315, ((Marker) map(activity).getOverlays().get(0)).getPosition().latitude, 1e-9);

        EditText etEnd = activity.findViewById(R.id.et_end);
        etEnd.requestFocus();
        etEnd.setText("天河");
        // Rows 0 to 2 are the fixed entries used above. A count above 3 means at least one search
        // hit has arrived at position 3.
        waitFor(() -> suggestions.getAdapter().getItemCount() > 3);
        String hit = text(suggestions, 3, R.id.tv_name);
        suggestions.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent search = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SearchBuildingActivity.class.getName(), search.getComponent().getClassName());
        // The tapped hit's text is passed on as "fullName" for the building search.
        assertEquals(hit, search.getStringExtra("fullName"));
        // the mall picked for the end lands in the end field
        shadow.receiveResult(search, Activity.RESULT_OK, new Intent()
                .putExtra("name", hit).putExtra("Lat", 23.13217).putExtra("Lon", 113.32337));
        assertEquals(hit, etEnd.getText().toString());
        // Picking the end leaves the start field's text unchanged.
        assertEquals("体育西路", etStart.getText().toString());
    }

    @Test
    public void threeFailedFixesTellTheUser() {
        LocationClient.setMockFailure(true);
        open(23.13217, 113.32337);
        // This moves the main looper's clock on by 61 seconds, so the location retries posted on
        // it run and fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("定位失败，无法获取起点", ShadowToast.getTextOfLatestToast());
    }

    /** With no start found, a travel mode tap or a point from the map plans nothing and stays on the screen. */
    @Test
    public void withoutAStartModeTapsAndAPickedPointPlanNothing() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as on a phone
        LocationClient.setMockFailure(true);
        GuideActivity activity = open(23.13217, 113.32337);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // With no start found, this tap must plan nothing.
        activity.findViewById(R.id.tv_walk).performClick();
        EditText etStart = activity.findViewById(R.id.et_start);
        RecyclerView suggestions = activity.findViewById(R.id.rlv_result);
        etStart.requestFocus();
        text(suggestions, 2, R.id.tv_name);
        suggestions.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The start comes from the map picker, as in the suggestions test, but with no fix the
        // list must stay empty.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("name", "体育西路").putExtra("Lat", 23.1315).putExtra("Lon", 113.3214));
        assertEquals("体育西路", etStart.getText().toString());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rlv)).getAdapter().getItemCount());
    }
}
