/*
 * Robolectric test of the point-choosing map screen. The screen is opened with isStart 0 and the
 * map is dragged with raw touch events. The address registered through GeoCoder.putAddress for the
 * new centre must then show in tv_name, and come back with the centre's coordinates in the result
 * intent. The static controller lets close() destroy the screen after the test.
 */
package net.peldavia.view.outside;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;

import net.peldavia.AppTestCase;
import net.peldavia.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class OutMapChooseActivityTest extends AppTestCase {
    private static ActivityController<OutMapChooseActivity> controller;

    /** Ends the screen, so its bus subscriptions and location updates don't reach later tests. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private static void touch(MapView mapView, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // MotionEvent.obtain takes an event from a pool, so the event is recycled once it has been
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        mapView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Dragging the map names the point under the centre; choosing it returns that point. */
    @Test
    public void panningNamesTheCentreAndSelectReturnsIt() {
        OutMapChooseActivity activity = (controller = Robolectric.buildActivity(OutMapChooseActivity.class,
                new Intent().putExtra("isStart", 0))).setup().get();
        TextView tvName = activity.findViewById(R.id.tv_name);
        // isStart 0 gives the screen the end-point title.
        assertEquals(activity.getString(R.string.select_end_pos),
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        MapView mapView = activity.findViewById(R.id.mapView);
        // The test waits for the map to be measured and for a first name, so the drag starts from
        // a laid-out map.
        waitFor(() -> mapView.getWidth() > 0 && tvName.length() > 0);

        touch(mapView, MotionEvent.ACTION_DOWN, 100, 100);
        // The move is 60 px right and 200 px down from the down point, enough to pan the map.
        touch(mapView, MotionEvent.ACTION_MOVE, 160, 300);
        touch(mapView, MotionEvent.ACTION_UP, 160, 300);
        // The centre is read from the map status after the drag, and an address is registered for
        // exactly that point.
        LatLng centre = mapView.getMap().getMapStatus().bound.getCenter();
        GeoCoder.putAddress(centre, "天河区体育西路");
        waitFor(() -> "天河区体育西路".equals(tvName.getText().toString()));

        activity.findViewById(R.id.btn_select).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("天河区体育西路", result.getStringExtra("name"));
        // The coordinates must match the centre read above to within 1e-9, so the screen returns
        // that centre unrounded.
        assertEquals(centre.latitude, result.getDoubleExtra("Lat", 0), 1e-9);
        assertEquals(centre.longitude, result.getDoubleExtra("Lon", 0), 1e-9);
    }
}
