package net.peldavia.open.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.peldavia.AppTestCase;
import net.peldavia.open.android.lib.callback.AppInfoCallBack;
import net.peldavia.open.android.lib.callback.CityCallBack;
import net.peldavia.open.android.lib.callback.SearchBuildingCallBack;
import net.peldavia.open.android.lib.callback.UnitDetailCallBack;
import net.peldavia.open.android.lib.model.City;
import net.peldavia.open.android.lib.model.SearchBuilding;
import net.peldavia.open.android.lib.model.UnitDetail;
import net.peldavia.open.android.lib.model.builder.CityBuilder;
import net.peldavia.open.android.lib.model.builder.SearchBuildingBuilder;
import net.peldavia.open.android.lib.model.builder.UnitDetailBuilder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MapOutOPenManagerTest extends AppTestCase {
    private static final String GUANGZHOU = "11e5-a9fe-5716d712-9e35-39a6f156570b";

    private final MapOutOPenManager manager = MapOutOPenManager.getDafaultManager();


    @Test
    public void pagedCityListComesBackToTheCallback() {
        final List<City> cities = new ArrayList<>();
        final int[] total = {-1};
        CityBuilder builder = new CityBuilder();
        builder.pageIndex(1).pageSize(2);
        manager.reqCityList(builder, new CityCallBack() {
            @Override
            public void onReceiveCityList(List<City> cityList, int totalCount) {
                cities.addAll(cityList);
                total[0] = totalCount;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                fail(errorCode + " " + errorMsg);
            }
        });
        waitFor(() -> total[0] >= 0);

        assertEquals(2, cities.size());
        assertEquals(3, total[0]);
        assertEquals(GUANGZHOU, cities.get(0).getUuid());
        assertEquals("guangzhou", cities.get(0).getPinYin());
    }

    /** The builder gives position and order as text; they must reach the server as numbers. */
    @Test
    public void searchSortsByDistanceFromAPositionGivenAsText() {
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
        waitFor(() -> !hits.isEmpty());

        assertEquals(2, hits.size());
        assertEquals("bld-wanda-panyu", hits.get(0).getUuid());
    }

    @Test
    public void errorCodeReachesOnFailure() {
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

        assertEquals(10401, code[0]);
    }

    /** The upload goes through the file queue, as multipart without a token. */
    @Test
    public void fileUploadIsAnswered() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "appinfo.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("app info".getBytes("utf-8"));
        }
        final boolean[] done = {false};
        manager.upAppInfoDatas(file.getPath(), new AppInfoCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                fail(errorCode + " " + errorMsg);
            }
        });
        waitFor(() -> done[0]);
    }
}
