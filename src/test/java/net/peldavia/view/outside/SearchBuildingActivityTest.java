/*
 * Robolectric test of the mall search screen, opened with a fullName and isStart 1. It waits for
 * two results and checks that the first row's button reads set_be_start. Clicking that button must
 * set RESULT_OK with the mall's name and coordinates. The static controller lets close() destroy
 * the screen after the test.
 */
package net.peldavia.view.outside;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import net.peldavia.AppTestCase;
import net.peldavia.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SearchBuildingActivityTest extends AppTestCase {
    private static ActivityController<SearchBuildingActivity> controller;

    /** Ends the screen, so its bus subscriptions and location updates don't reach later tests. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** The malls matching the typed name are offered; the one picked comes back as the start. */
    @Test
    public void aPickedMallComesBackWithItsPosition() {
        SearchBuildingActivity activity = (controller = Robolectric.buildActivity(SearchBuildingActivity.class,
                new Intent().putExtra("fullName", "万达广场").putExtra("isStart", 1))).setup().get();
        RecyclerView rlv = activity.findViewById(R.id.rlv_sbuildings);
        waitFor(() -> rlv.getAdapter().getItemCount() == 2);
        // The count and the holder are waited for separately, because the adapter can hold both
        // items before row 0 is laid out.
        waitFor(() -> rlv.findViewHolderForAdapterPosition(0) != null);
        Button pick = rlv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_right);
        // isStart 1 labels the button for choosing a start point.
        assertEquals(activity.getString(R.string.set_be_start), pick.getText().toString());

        pick.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("万达广场", result.getStringExtra("name"));
        // The coordinates of the first row's mall come back as the extras Lat and Lon.
        assertEquals(23.17487, result.getDoubleExtra("Lat", 0), 1e-9);
        assertEquals(113.26335, result.getDoubleExtra("Lon", 0), 1e-9);
    }
}
