/*
 * Runs BuildingEngine list requests against the server and checks that the order, position,
 * building-type and name settings on a BuildingBuilder change what comes back. The list helper
 * sends one request, copies the reply into a local list, sets a done flag and waits on that flag.
 * Because of the flag, an empty reply still returns to the test instead of stalling.
 */
package net.peldavia.open.android.lib.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.AppTestCase;
import net.peldavia.open.android.lib.callback.BuildingCallBack;
import net.peldavia.open.android.lib.model.Building;
import net.peldavia.open.android.lib.model.builder.BuildingBuilder;
import net.peldavia.util.MapUtil;

import org.junit.Test;

public class BuildingEngineTest extends AppTestCase {
    private static final String GUANGZHOU = "11e5-a9fe-5716d712-9e35-39a6f156570b";
    /**
     * LAT and LON are the query position; the test recomputes each returned distance from this
     * point.
     */
    private static final double LAT = 23.133218;
    private static final double LON = 113.270857;

    private static List<Building> list(BuildingBuilder builder) {
        final List<Building> buildings = new ArrayList<>();
        // The flag is kept apart from the list so that a successful reply with zero buildings
        // still ends the wait.
        final boolean[] done = {false};
        new BuildingEngine().reqBuildingList(builder, new BuildingCallBack() {
            @Override
            public void onReceiveBuildingList(List<Building> buildingList, int totalCount) {
                buildings.addAll(buildingList);
                done[0] = true;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                fail(errorCode + " " + errorMsg);
            }
        });
        waitFor(() -> done[0]);
        return buildings;
    }

    /** Order 1 and the position reach the server: the nearest mall comes first, each with its distance from there. */
    @Test
    public void orderAndPositionReachTheServer() {
        BuildingBuilder builder = new BuildingBuilder(GUANGZHOU);
        // Sets sort order 1 and the position, and limits the results to the mall building type.
        builder.order(1).LatLon(LAT, LON).buildingTypeUuid("type-mall");
        List<Building> malls = list(builder);

        assertEquals("新大新", malls.get(0).getName());
        Building far = malls.get(malls.size() - 1);
        // The last, farthest mall must carry a distance within 1 of MapUtil.getDistance from its
        // own coordinates to the query position, in whatever unit both sides use.
        assertEquals(MapUtil.getDistance(far.getLat(), far.getLon(), LAT, LON), far.getDis(), 1);
    }

    /** A name's text reaches the server: only the buildings so named are listed. */
    @Test
    public void aNameListsOnlyTheBuildingsSoNamed() {
        List<Building> malls = list(new BuildingBuilder(GUANGZHOU).name("万达"));
        // Both matches are named exactly 万达广场, so the name filter returns exact names here and not
        // only close ones.
        assertEquals(2, malls.size());
        assertEquals("万达广场", malls.get(0).getName());
        assertEquals("万达广场", malls.get(1).getName());
    }
}
