/*
 * Robolectric tests for the unit detail screen. Each test opens the screen through open() with one
 * fixed unit parsed by Gson and a direction text. The tests then read the screen's views and query
 * the app's HistoryTable and CollectionTable directly, to check what the screen shows and what it
 * stores.
 */
package net.peldavia.view.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.db.CollectionTable;
import net.peldavia.db.HistoryTable;
import net.peldavia.open.android.lib.model.UnitDetail;
import net.peldavia.view.detail.present.UnitDetailPresent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UnitDetailActivityTest extends AppTestCase {

    /**
     * The JSON uses unquoted keys and single quotes. The phone field holds two numbers in one
     * string, and the test expects the dialog to list them as two entries. The lat and lon values
     * come back from the history and collection checks below.
     */
    private static final UnitDetail SHOP = new Gson().fromJson("{uuid:'u-7',name:'书店',buildingUuid:'b-1',"
            + "buildingName:'天河城',floorPlanUuid:'f-2',phone:'020-1234 (020)5678',business:'10:00-22:00',"
            + "webSide:'Shop.Example',lat:23.13197,lon:113.32347,searchCount:9,viewCount:4,star:4}", UnitDetail.class);

    /**
     * Each call builds and fully sets up a new activity from the same unit and direction extras.
     * No controller is kept, so the second test's two screens both stay alive until the test ends.
     */
    private static UnitDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnitDetailActivity.class)
                .putExtra(UnitDetailPresent.INTENT_UNIT_DETAI, SHOP)
                .putExtra(UnitDetailPresent.INTENT_DIRECTION, "2F 东侧");
        return Robolectric.buildActivity(UnitDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theDetailShowsItsRowsRecordsTheVisitAndListsThePhones() {
        UnitDetailActivity activity = open();
        assertEquals("书店", ((TextView) activity.findViewById(R.id.tv_building_name)).getText().toString());
        assertEquals("7", ((TextView) activity.findViewById(R.id.tv_eyes_num)).getText().toString());
        // direction, phone, hours and web; no number or remark
        RecyclerView rows = activity.findViewById(R.id.rlv_unit_detail);
        assertEquals(4, rows.getAdapter().getItemCount());
        // The type is set before querying. This file uses type 1 for units, HistoryTable in the
        // hospital test uses 2 for blocks, and the mall map test uses 0 for buildings.
        HistoryTable history = new HistoryTable(activity);
        history.setType(1);
        assertEquals("天河城", history.querySingleByUuid("u-7").getBuildingName());
        // kept where the unit is, so the lists measure the distance to it
        assertEquals(23.13197, history.querySingleByUuid("u-7").getLat(), 1e-9);
        assertEquals(113.32347, history.querySingleByUuid("u-7").getLon(), 1e-9);
        // The stored address is the building name, not a street address.
        assertEquals("天河城", history.querySingleByUuid("u-7").getAddress());

        // Position 1 is the phone row, after direction in the order noted above. Its holder exists
        // only once the list has laid it out, so the test waits before clicking.
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView phones = ShadowDialog.getLatestDialog().findViewById(R.id.rlv_phone);
        assertEquals(2, phones.getAdapter().getItemCount());
    }

    @Test
    public void collectingAddsTheUnitAndACollectedUnitOpensCheckedAndCanBeRemoved() {
        // This is opened on the application context, so it reads the same database the activity
        // writes to.
        CollectionTable collections = new CollectionTable(RuntimeEnvironment.getApplication());
        CheckBox collect = open().findViewById(R.id.ib_collect);
        collect.performClick();
        // The query uses type 1, as the history check does. The saved coordinates must match
        // SHOP's.
        assertEquals(23.13197, collections.query("u-7", 1).getLat(), 1e-9);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.collected_success),
                ShadowToast.getTextOfLatestToast());

        // A second screen for the same uuid finds the stored collection entry and starts with the
        // box checked. Clicking it again deletes the entry, so the query then returns null.
        UnitDetailActivity again = open();
        CheckBox collected = again.findViewById(R.id.ib_collect);
        assertTrue(collected.isChecked());
        collected.performClick();
        assertNull(collections.query("u-7", 1));
    }
}
