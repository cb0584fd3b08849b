/*
 * Drives MapView through a detached fr_hmmap layout laid out at 480 by 800. Each test first loads
 * one building and waits for its map-loaded callback. The tests then check that a tap finds the
 * shape under it, that a two-finger twist turns the map only past a threshold, that a draggable
 * marker follows successive drags, and that a route across floors runs through a connector.
 * Touches are synthetic MotionEvents built from pixel positions that latLngToPixel computes.
 * Results are caught in fields set by the map's callbacks, which waitFor polls.
 */
package net.peldavia.mapsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.Map;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.mapsdk.map.BitmapDescriptorFactory;
import net.peldavia.mapsdk.map.HulaMap;
import net.peldavia.mapsdk.map.Marker;
import net.peldavia.mapsdk.map.MarkerOptions;
import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.mapsdk.shape.FeatureProperty;
import net.peldavia.mapsdk.shape.HMShape;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The indoor map as HMMapFragment drives it, against the stand-in map server. */
public class MapViewTest extends AppTestCase {
    /**
     * Building and floor identifiers the map server knows.
     */
    private static final String BUILDING = "bld-tianhecheng";
    private static final String B1 = "flr-tianhecheng-B1";
    private static final String F1 = "flr-tianhecheng-F1";
    private static final String F2 = "flr-tianhecheng-F2";

    private MapView mapView;
    private HulaMap map;
    /**
     * Counts map-loaded callbacks. openLoaded proceeds once exactly one has arrived.
     */
    private int loads;
    private HMShape tapped;
    /**
     * A route's points keyed by floor id, set by onRoute.
     */
    private Map<String, List<LatLng>> route;

    /** Inflates fr_hmmap, sets the listeners, lays the view out and starts loading the building. */
    private void open() {
        // Inflated with no parent and never attached to a window, so sizing is done by hand below.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.fr_hmmap, null);
        mapView = (MapView) root.findViewById(R.id.mapview);
        map = mapView.getMap();
        map.setMapLoadedCallback(() -> loads++);
        map.setHMShapeClickListener(shape -> tapped = shape);
        // onCreate has to run before loadMap, matching the order the fragment uses.
        mapView.onCreate(null);
        // The explicit 480 by 800 measure and layout give the map the pixel size that
        // latLngToPixel and the touch coordinates rely on.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        mapView.loadMap(BUILDING);
    }

    private void openLoaded() {
        open();
        waitFor(() -> loads == 1);
    }

    private static String uuid(HMShape shape) {
        // Reads the uuid from the shape's feature properties.
        return new FeatureProperty(shape).getUUId();
    }

    @Test
    public void tapFindsTheShapeUnderIt() {
        openLoaded();
        // xy[0] is x and xy[1] is y in the view's pixels.
        double[] xy = mapView.latLngToPixel(mapView.getShapeByUuid("unit-tianhecheng-B1-02").getCentroid());
        long down = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, (float) xy[0], (float) xy[1], 0));
        // Down and up at the same point 50 ms apart count as a tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, (float) xy[0], (float) xy[1], 0));
        assertEquals("unit-tianhecheng-B1-02", uuid(tapped));
    }

    /** One event with a finger at each (x, y) pair. */
    private void touch(int action, double... xy) {
        // One finger per (x, y) pair, so (120, 200, 200, 200) gives two fingers.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            // Ids follow the index, so a finger keeps its identity across events in the same
            // order.
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = (float) xy[2 * i];
            at[i].y = (float) xy[2 * i + 1];
            at[i].pressure = 1;
            at[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // One pointer per finger at pressure and size 1, with no meta state, unit precision and a
        // touchscreen source.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers.length, fingers, at, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Twists the second finger about the first (at 120,200, 80 px apart) by 1 degree a step up to the given angle. */
    private void twist(int from, int to) {
        // from is exclusive and to inclusive, so twist(0, 5) places the finger at 1 to 5 degrees.
        for (int degrees = from + 1; degrees <= to; degrees++) {
            // At 0 degrees the second finger sits at (200, 200), where it went down, so the first
            // step is a pure 1-degree turn.
            touch(MotionEvent.ACTION_MOVE, 120, 200, 120 + 80 * Math.cos(Math.toRadians(degrees)),
                    200 + 80 * Math.sin(Math.toRadians(degrees)));
        }
    }

    @Test
    public void mapTurnsOnlyPastTheTwistThreshold() {
        openLoaded();
        double bearing = mapView.getBearing();
        touch(MotionEvent.ACTION_DOWN, 120, 200);
        // The action carries pointer index 1, the finger that just went down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120, 200, 200, 200);
        twist(0, 5);
        // Five degrees of twist must leave the bearing exactly as it was.
        assertEquals(bearing, mapView.getBearing(), 1e-9);
        twist(5, 20);
        // Twenty degrees in total must change the bearing by more than 1, the tolerance of this
        // inequality.
        assertNotEquals(bearing, mapView.getBearing(), 1);
    }

    /** A tap on the marker at (x, y), then a drag from there by dx pixels, each a second after the last. */
    private long tapAndDrag(long at, double x, double y, int dx) {
        // A plain tap on the marker comes first, then a separate gesture one second later drags
        // it.
        mapView.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, (float) x, (float) y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, (float) x, (float) y, 0));
        long down = at + 1000;
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, (float) x, (float) y, 0));
        for (int step = 1; step <= 3; step++) {
            // The drag moves in thirds, so dx 60 passes 20, 40 and 60.
            mapView.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * step, MotionEvent.ACTION_MOVE,
                    (float) x + dx * step / 3f, (float) y, 0));
        }
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, (float) x + dx, (float) y, 0));
        // Returns a start time one second after the drag, so a chained call keeps event times
        // increasing.
        return down + 1000;
    }

    @Test
    public void aDraggableMarkerMovesWithEachDrag() {
        openLoaded();
        // Placed on the same unit centroid the tap test uses, with drag enabled.
        Marker marker = (Marker) map.addOverlay(new MarkerOptions().draggable(true)
                .position(mapView.getShapeByUuid("unit-tianhecheng-B1-02").getCentroid())
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_ni)));
        double[] xy = mapView.latLngToPixel(marker.getPosition());
        long at = tapAndDrag(SystemClock.uptimeMillis(), xy[0], xy[1], 60);
        // The marker's new position, converted back to pixels, must lie within 1 px of the release
        // point.
        assertEquals(xy[0] + 60, mapView.latLngToPixel(marker.getPosition())[0], 1);
        // The second drag starts where the first one left the marker and adds another 60 px.
        tapAndDrag(at, xy[0] + 60, xy[1], 60);
        assertEquals(xy[0] + 120, mapView.latLngToPixel(marker.getPosition())[0], 1);
    }

    @Test
    public void routeBetweenFloorsPassesTheConnector() {
        openLoaded();
        LatLng lift = null;
        // Searches the point shapes inside the current view bounds for the lift. If several match,
        // the last one is used.
        for (HMShape shape : mapView.getPointShapesInBounds(mapView.getMapLatLngBounds())) {
            if ("电梯".equals(new FeatureProperty(shape).getUnitName())) {
                lift = shape.getCentroid();
            }
        }
        mapView.setHMRouteListener(new HulaMap.HMRouteListener() {
            @Override
            public void onFailure(String result) {
                throw new AssertionError(result);
            }

            @Override
            public void onRoute(Map<String, List<LatLng>> lists) {
                route = lists;
            }
        });
        // From a B1 unit centroid to a fixed point on F2, which forces a change of floor.
        mapView.route(mapView.getShapeByUuid("unit-tianhecheng-B1-02").getCentroid(), B1,
                new LatLng(23.13197, 113.32347), F2);
        waitFor(() -> route != null);
        List<LatLng> b1 = route.get(B1);
        // The B1 leg must end at the lift's longitude, and the F1 leg must start there. Only
        // longitudes are compared.
        assertEquals(lift.lon, b1.get(b1.size() - 1).lon, 1e-9);
        assertEquals(lift.lon, route.get(F1).get(0).lon, 1e-9);
        // The F2 leg must end at the requested destination.
        assertEquals(113.32347, route.get(F2).get(route.get(F2).size() - 1).lon, 1e-9);
    }
}
