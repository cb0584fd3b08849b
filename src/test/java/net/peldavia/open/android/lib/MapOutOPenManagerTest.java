/*
 * Checks two request paths of the default manager against the server: a building search whose
 * position and sort order are given as text, and a unit-detail request for an id that does not
 * exist. Each test collects what its anonymous callback receives in a final list or one-element
 * array, because the callback can only capture effectively final locals. The test then waits on
 * that state before asserting.
 */
package net.peldavia.open.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.AppTestCase;
import net.peldavia.open.android.lib.callback.SearchBuildingCallBack;
import net.peldavia.open.android.lib.callback.UnitDetailCallBack;
import net.peldavia.open.android.lib.model.SearchBuilding;
import net.peldavia.open.android.lib.model.UnitDetail;
import net.peldavia.open.android.lib.model.builder.SearchBuildingBuilder;
import net.peldavia.open.android.lib.model.builder.UnitDetailBuilder;

import org.junit.Test;

public class MapOutOPenManagerTest extends AppTestCase {
    /**
     * City uuid given to the search builder as its second argument; BuildingEngineTest and
     * ClassifyActivityTest use the same value for Guangzhou.
     */
    private static final String GUANGZHOU = "11e5-a9fe-5716d712-9e35-39a6f156570b";

    private final MapOutOPenManager manager = MapOutOPenManager.getDafaultManager();


    /** The builder gives position and order as text; they must reach the server as numbers. */
    @Test
    public void searchSortsByDistanceFromAPositionGivenAsText() {
        // Only the success callback fills this list, so the wait below ends only when a non-empty
        // result arrives.
        final List<SearchBuilding> hits = new ArrayList<>();
        manager.reqSearchBuildingList(new SearchBuildingBuilder("万达广场", GUANGZHOU)
                .lat("22.99").lon("113.33").order("1"), new SearchBuildingCallBack() {
            @Override
            public void onReceiveSearchList(List<SearchBuilding> list) {
                hits.addAll(list);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                fail(errorCode + " " + errorMsg);
            }
        });
        // An empty reply leaves the list empty and never ends this wait, so a search that matches
        // nothing shows up as a wait that does not finish, not as a failed assertion.
        waitFor(() -> !hits.isEmpty());

        assertEquals(2, hits.size());
        // With order 1 the first hit must be the Panyu mall, the one nearer to 22.99, 113.33 of
        // the two results.
        assertEquals("bld-wanda-panyu", hits.get(0).getUuid());
    }

    @Test
    public void errorCodeReachesOnFailure() {
        // The one-element array lets the anonymous callback write the code; 0 means nothing has
        // arrived yet, so a failure reported with code 0 would not end the wait.
        final int[] code = {0};
        manager.reqUnitDetail(new UnitDetailBuilder("no-such-unit"), new UnitDetailCallBack() {
            @Override
            public void onReceiveUnitDetail(UnitDetail data) {
                fail("no unit expected");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                code[0] = errorCode;
            }
        });
        waitFor(() -> code[0] != 0);

        // 10401 is the code the server is expected to report for an unknown unit.
        assertEquals(10401, code[0]);
    }
}
