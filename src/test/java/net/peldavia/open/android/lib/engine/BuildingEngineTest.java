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
    private static final double LAT = 23.133218;
    private static final double LON = 113.270857;

    /** Order 1 and the position reach the server: the nearest mall comes first, each with its distance from there. */
    @Test
    public void orderAndPositionReachTheServer() {
        final List<Building> malls = new ArrayList<>();
        final boolean[] done = {false};
        BuildingBuilder builder = new BuildingBuilder(GUANGZHOU);
        builder.order(1).LatLon(LAT, LON).buildingTypeUuid("type-mall");
        new BuildingEngine().reqBuildingList(builder, new BuildingCallBack() {
            @Override
            public void onReceiveBuildingList(List<Building> buildingList, int totalCount) {
                malls.addAll(buildingList);
                done[0] = true;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                fail(errorCode + " " + errorMsg);
            }
        });
        waitFor(() -> done[0]);

        assertEquals("新大新", malls.get(0).getName());
        Building far = malls.get(malls.size() - 1);
        assertEquals(MapUtil.getDistance(far.getLat(), far.getLon(), LAT, LON), far.getDis(), 1);
    }
}
