/*
 * Robolectric tests of the outdoor map screen. One test opens it with a fullName and checks the
 * matching malls: listed by distance, marked as overlays on the map, and the two screens a row can
 * open. The other opens it with no extras, builds a second instance with a search over it, then
 * taps a mall marker on the first. Each test assigns the static controller, so close() can destroy
 * that instance and reset the shared current position to the default. row() scrolls a position
 * into view before reading its holder, because the holder only exists while the row is laid out.
 */
package net.peldavia.view.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.db.SearchTable;
import net.peldavia.view.guide.GuideActivity;
import net.peldavia.view.inside.InMapActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OutMapActivityTest extends AppTestCase {
    /**
     * Each test assigns this as it builds the screen, and close() reads it.
     */
    private static ActivityController<OutMapActivity> controller;

    /** Ends the screen, so its bus subscriptions and location updates don't reach later tests. */
    @After
    public void close() {
        controller.pause().stop().destroy();
        Position.setCurrentPosition(Position.DEFAULT_POSITION.getLat(), Position.DEFAULT_POSITION.getLon());
    }

    private static View row(RecyclerView rlv, int i) {
        rlv.scrollToPosition(i);
        // findViewHolderForAdapterPosition stays null until the row is laid out after the scroll,
        // so the lookup that follows is only made once it is not.
        waitFor(() -> rlv.findViewHolderForAdapterPosition(i) != null);
        return rlv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The malls named alike are listed nearest first with their distance, marked on the map. */
    @Test
    public void listsMallsByDistanceWithMarkersAndOpensTheOneChosen() {
        // 2 km north of the Panyu mall; the server lists the Baiyun one first
        Position.setCurrentPosition(23.01714, 113.33847);
        OutMapActivity activity = (controller = Robolectric.buildActivity(OutMapActivity.class,
                new Intent().putExtra("fullName", "万达广场"))).setup().get();
        RecyclerView rlv = activity.findViewById(R.id.rlv);
        // The wait is for exactly two results for the name.
        waitFor(() -> rlv.getAdapter().getItemCount() == 2);

        View nearest = row(rlv, 0);
        assertEquals("广州市番禺区汉溪大道东", text(nearest, R.id.tv_position));
        // Distances show in km with one decimal. The nearest row is 2.0km away and the second
        // 19.2km, so the order is by distance, not by the server's order.
        assertEquals("2.0km", text(nearest, R.id.tv_distance));
        assertEquals("19.2km", text(row(rlv, 1), R.id.tv_distance));
        // Two overlays, one for each of the two listed malls.
        assertEquals(2, ((MapView) activity.findViewById(R.id.mapView)).getMap().getOverlays().size());

        // ll_enter_room starts GuideActivity with the mall's latitude. 22.99914 is 0.018 degrees
        // south of the 23.01714 set above, about 2.0 km at roughly 111 km a degree, matching the
        // distance shown.
        row(rlv, 0).findViewById(R.id.ll_enter_room).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(22.99914, route.getDoubleExtra("Lat", 0), 1e-9);

        // A click on the row itself opens the indoor map instead of the route.
        row(rlv, 0).performClick();
        Intent inMap = shadowOf(activity).getNextStartedActivity();
        assertEquals(InMapActivity.class.getName(), inMap.getComponent().getClassName());
        assertEquals("bld-wanda-panyu", inMap.getStringExtra("buildingUuid"));
        assertEquals("万达广场", inMap.getStringExtra("buildingName"));
        // Opening a mall also stores it in SearchTable, where it is looked up here by its uuid.
        assertNotNull(new SearchTable(activity).query("bld-wanda-panyu", 0));
    }

    private static void tap(MapView mapView, Point at) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and with no move between them, make a
        // tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    /** A search opened from the browsing map marks its results on that map too; a mall's marker there still opens the mall. */
    @Test
    public void aMallMarkerStillOpensAfterASearchOpenedAboveIt() {
        // Opened with no extras, so no search name is given.
        OutMapActivity activity = (controller = Robolectric.buildActivity(OutMapActivity.class)).setup().get();
        MapView mapView = activity.findViewById(R.id.mapView);
        BaiduMap map = mapView.getMap();
        RecyclerView rlv = activity.findViewById(R.id.rlv);
        waitFor(() -> rlv.getAdapter().getItemCount() > 0 && !map.getOverlays().isEmpty());
        String mall = text(row(rlv, 0), R.id.tv_name);
        // The first overlay is taken as the marker of the first listed mall, and the overlay count
        // is kept so the test can tell when the search adds more.
        Marker marker = (Marker) map.getOverlays().get(0);
        int malls = map.getOverlays().size();

        // A second instance with a fullName is built while the first stays alive. The wait below
        // shows that its results are added to the first screen's map, and it is destroyed right
        // after.
        ActivityController<OutMapActivity> search = Robolectric.buildActivity(OutMapActivity.class,
                new Intent().putExtra("fullName", "万达广场")).setup();
        waitFor(() -> map.getOverlays().size() > malls);
        search.pause().stop().destroy();

        // The marker's screen point is computed again before each tap, since a tap may move the
        // map.
        Point at = map.getProjection().toScreenLocation(marker.getPosition());
        // The first tap lands two pixels above the marker's anchor point.
        tap(mapView, new Point(at.x, at.y - 2));
        at = map.getProjection().toScreenLocation(marker.getPosition());
        // The second tap goes densityDpi / 8 + 2 pixels above the anchor, 22 pixels at densityDpi
        // 160. Only the assert after both taps checks that a screen was started.
        tap(mapView, new Point(at.x, at.y - activity.getResources().getDisplayMetrics().densityDpi / 8 - 2));
        Intent inMap = shadowOf(activity).getNextStartedActivity();
        assertEquals(InMapActivity.class.getName(), inMap.getComponent().getClassName());
        assertEquals(mall, inMap.getStringExtra("buildingName"));
    }
}
