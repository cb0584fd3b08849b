/*
 * Opens the indoor map of a mall and then ClassifyActivity from the map's list button. The test
 * narrows the units by floor and by category, picks a shop, and hands the result back, so the map
 * switches floor and shows the shop's name. The helpers lay a RecyclerView out at a fixed size so
 * that its rows exist as child views. They then search each row's view tree for a TextView with
 * exactly the given text.
 */
package net.peldavia.view.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.mapsdk.view.MapView;
import net.peldavia.view.inside.InMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shops by category and floor, picked from the mall map's list button. */
public class ClassifyActivityTest extends AppTestCase {

    /** Lays the list out and clicks the row that shows the text (its view with the id, or the row). */
    private static boolean clickRow(RecyclerView list, String text, int target) {
        // The list is laid out again before every search, so rows from a newly set adapter are
        // present; returning false lets waitFor try again.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (has(row, text)) {
                (target == 0 ? row : row.findViewById(target)).performClick();
                return true;
            }
        }
        return false;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // The list gets exactly 480 by 4000 px; rows that would fall below 4000 px are not laid
        // out and cannot be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static boolean has(View view, String text) {
        // Only a full, exact text match counts, so "F3" does not match a label such as "F30".
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (has(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pickByCategoryAndFloorReturnsToTheMap() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InMapActivity.class)
                .putExtra("buildingUuid", "bld-tianhecheng").putExtra("buildingName", "天河城")
                .putExtra("cityUuid", "11e5-a9fe-5716d712-9e35-39a6f156570b");
        InMapActivity map = Robolectric.buildActivity(InMapActivity.class, open).setup().get();
        MapView mapView = (MapView) map.findViewById(R.id.mapview);
        // Waits for both a current floor and an enabled wv_fp view before opening the list.
        waitFor(() -> !TextUtils.isEmpty(mapView.getCurrentFloorUuid()) && map.findViewById(R.id.wv_fp).isEnabled());

        map.findViewById(R.id.ib_detail).performClick();
        Intent list = shadowOf(map).getNextStartedActivityForResult().intent;
        ClassifyActivity classify = Robolectric.buildActivity(ClassifyActivity.class, list).setup().get();
        assertEquals("B1", ((TextView) classify.findViewById(R.id.tv_floor_plan_name)).getText().toString());
        RecyclerView units = (RecyclerView) classify.findViewById(R.id.rcv_unit);
        // Waits on the adapter count, because the unit list has not been laid out yet and has no
        // child rows.
        waitFor(() -> units.getAdapter().getItemCount() > 0);

        classify.findViewById(R.id.toolbar_right).performClick();
        // The floor list is inside the dialog opened by the toolbar's right button, not in the
        // activity.
        RecyclerView floors = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcv_floor);
        // clickRow runs inside waitFor, so the wait repeats until the F3 row has been laid out and
        // clicked.
        waitFor(() -> clickRow(floors, "F3", 0));
        RecyclerView categories = (RecyclerView) classify.findViewById(R.id.rcv_classify);
        waitFor(() -> clickRow(categories, "餐饮", 0));
        // F3's restaurants, without its lift, escalator and toilet
        waitFor(() -> has(laidOut(units), "点都德"));
        // Because has only looks at the rows laid out by the preceding wait, it sees 电梯 only if
        // the lift is still in that list.
        assertFalse(has(units, "电梯"));
        waitFor(() -> clickRow(units, "海底捞", R.id.front_view));

        Intent picked = shadowOf(classify).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(classify).getResultCode());
        // The result carries the uuid of the floor picked in the dialog, F3.
        assertEquals("flr-tianhecheng-F3", picked.getStringExtra("floorUuid"));
        // The result goes back under the intent that the map started for it, and the map then
        // moves to F3 and shows 海底捞.
        shadowOf(map).receiveResult(list, Activity.RESULT_OK, picked);
        waitFor(() -> "flr-tianhecheng-F3".equals(mapView.getCurrentFloorUuid())
                && "海底捞".equals(((TextView) map.findViewById(R.id.tv_building_name)).getText().toString()));
    }
}
