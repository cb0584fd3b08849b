/*
 * Backs a building-level indoor map screen. It sends building detail, unit detail and nearby-unit
 * requests through the inherited manager, writes search and history rows, and adds, removes or
 * looks up saved units in a collection table. Coordinates, address and city uuid given to the four
 * setters are reused by every Collection built, so set them before any collection call. The floor
 * list works as in the block model: reversalMapInfos fills it, then the lookups read it.
 */
package net.peldavia.view.inside.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.common.Position;
import net.peldavia.db.CollectionTable;
import net.peldavia.db.HistoryTable;
import net.peldavia.db.SearchTable;
import net.peldavia.db.model.Collection;
import net.peldavia.db.model.History;
import net.peldavia.db.model.Search;
import net.peldavia.mapsdk.model.MapInfo;
import net.peldavia.model.CityInfo;
import net.peldavia.open.android.lib.callback.BuildingDetailCallBack;
import net.peldavia.open.android.lib.callback.NearbyUnitCallBack;
import net.peldavia.open.android.lib.callback.UnitDetailCallBack;
import net.peldavia.open.android.lib.model.UnitDetail;
import net.peldavia.open.android.lib.model.builder.BuildingDetailBuilder;
import net.peldavia.open.android.lib.model.builder.NearbyUnitBuilder;
import net.peldavia.open.android.lib.model.builder.UnitDetailBuilder;
import net.peldavia.view.BaseModel;
import net.peldavia.view.inside.bean.RightCategory;

public class InMapModel extends BaseModel {
    private List<MapInfo> mapInfos = new ArrayList<MapInfo>();
    /**
     * Opened once here for all collection calls; search and history tables are opened per insert.
     */
    private CollectionTable cTable;
    /**
     * lon, lat, address and cityUuid are read only by getCollection; if their setters were never
     * called, they stay 0.0 or null.
     */
    private double lon;
    private double lat;
    private String address;
    private String cityUuid;

    public InMapModel(Context context) {
        super(context);
        cTable = new CollectionTable(context);
    }

    public void reqBuildingDetail(String buildingUuid, BuildingDetailCallBack buildingDetailCallBack) {
        BuildingDetailBuilder builder = new BuildingDetailBuilder(buildingUuid);
        manager.reqBuildingDetail(builder, buildingDetailCallBack);
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityUuid(String cityUuid) {
        this.cityUuid = cityUuid;
    }

    public void reqUnitDetail(String unitUuid, UnitDetailCallBack unitDetailCallBack) {
        UnitDetailBuilder builder = new UnitDetailBuilder(unitUuid);
        manager.reqUnitDetail(builder, unitDetailCallBack);
    }

    public void reqNearbyUnit(
            String buildingUuid, String floorPlanUuid, String unitUuid,
            double lat, double lon, NearbyUnitCallBack nearbyUnitCallBack) {
        NearbyUnitBuilder builder = new NearbyUnitBuilder(
                buildingUuid, floorPlanUuid, lat, lon);
        // Type 1, versus 2 in HospitalMapAcModel; the unit uuid again serves as the shop uuid.
        builder.type(1).shopUuid(unitUuid);
        manager.reqNearbyUnit(builder, nearbyUnitCallBack);
    }

    /**
     * 插入搜索记录
     */
    public void insertSearch(UnitDetail unitD, double lat, double lon, String address) {
        SearchTable sTable = new SearchTable(mContext);
        // Search row tagged 1 with no block fields; coordinates and address come from the
        // arguments, not the unit detail, while city uuid and name come from Position.SELECT_CITY.
        Search search = new Search(unitD.getUuid(), 1);
        search.setUnitName(unitD.getName());

        search.setBuildingUuid(unitD.getBuildingUuid());
        search.setBuildingName(unitD.getBuildingName());
        search.setFloorUuid(unitD.getFloorPlanUuid());

        CityInfo city = Position.SELECT_CITY;
        search.setCityUuid(city.cityUuid);
        search.setCityName(city.cityName);

        search.setPictureWebPath(unitD.getPictureWebPath());

        search.setLat(lat);
        search.setLon(lon);
        search.setAddress(address);

        sTable.insert(search);
    }

    public void insertHistory(String cityUuid, String address, String buildingUuid, String buildingName, String logo, String pic, double lat, double lon) {
        HistoryTable hTable = new HistoryTable(mContext);
        // History row tagged 0 keyed by the building uuid; city uuid comes from the argument and
        // no city name is set. logo goes to the picture path, pic to the main logo.
        History history = new History(buildingUuid, 0);

        history.setBuildingUuid(buildingUuid);
        history.setBuildingName(buildingName);
        history.setCityUuid(cityUuid);
        history.setAddress(address);

        history.setPictureWebPath(logo);
        history.setMainLogo(pic);

        history.setLat(lat);
        history.setLon(lon);

        hTable.insert(history);
    }

    /**
     * 当右侧侧边框打开时的分类数据
     */
    public List<RightCategory> initRightCategoryData() {
        // Three fixed entries, all with 1 as first argument; the escalator label and string differ
        // from the block model's.
        List<RightCategory> rcs = new ArrayList<RightCategory>();

        RightCategory rc4 = new RightCategory(1, "2130903081", "电梯");
        rcs.add(rc4);

        RightCategory rc5 = new RightCategory(1, "2130903073", "自动扶梯");
        rcs.add(rc5);

        RightCategory rc6 = new RightCategory(1, "2130903161", "洗手间");
        rcs.add(rc6);

        return rcs;
    }

    /**
     * 反转maps的顺序，供mapView使用
     *
     * @return 反转后的maps
     */
    public List<MapInfo> reversalMapInfos(List<MapInfo> maps) {
        // Cleared, refilled back to front and returned itself, so [F1, F2] becomes [F2, F1].
        mapInfos.clear();
        for (int i = maps.size() - 1; i >= 0; i--) {
            mapInfos.add(maps.get(i));
        }
        return mapInfos;
    }

    public List<String> getNamesFromInfo() {
        // Names are listed in reversed order, matching the indexes that getFpIndexFromUuid
        // returns.
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < mapInfos.size(); i++) {
            names.add(mapInfos.get(i).mapName);
        }
        return names;
    }

    public int getFpIndexFromUuid(String fUuid) {
        // Returns -1 if there is no match or if reversalMapInfos has not run yet.
        int fpIndex = -1;
        for (int i = 0; i < mapInfos.size(); i++) {
            if (mapInfos.get(i).fUuid.equals(fUuid)) {
                fpIndex = i;
                break;
            }
        }
        return fpIndex;
    }

    public String getFpNameFromUuid(String fUuid) {
        // Empty string when no floor matches.
        String fpName = "";
        for (int i = 0; i < mapInfos.size(); i++) {
            if (mapInfos.get(i).fUuid.equals(fUuid)) {
                fpName = mapInfos.get(i).mapName;
                break;
            }
        }
        return fpName;
    }

    public Collection getCollection(UnitDetail uDetail) {
        // Collection tagged 1 keyed by the unit uuid; the unit fields come from the detail, and
        // city, address and coordinates come from the last setter values.
        Collection clt = new Collection(uDetail.getUuid(), 1);
        clt.setFloorUuid(uDetail.getFloorPlanUuid());
        clt.setBuildingUuid(uDetail.getBuildingUuid());
        clt.setBuildingName(uDetail.getBuildingName());
        clt.setCityUuid(cityUuid);
        clt.setUnitName(uDetail.getName());
        clt.setPictureWebPath(uDetail.getPictureWebPath());
        clt.setAddress(address);

        clt.setLat(lat);
        clt.setLon(lon);
        return clt;
    }

    public void deleteCollection(UnitDetail uDetail) {
        // Deletes a Collection built the same way insertCollection builds it, from this detail and
        // the current fields.
        cTable.delete(getCollection(uDetail));
    }

    public void insertCollection(UnitDetail uDetail) {
        cTable.insert(getCollection(uDetail));
    }

    public Collection queryCollection(String uuid, int type) {
        // Passes uuid and type straight to the table; insertCollection stores rows tagged 1.
        return cTable.query(uuid, type);
    }

}
