/*
 * Backs a block-level indoor map screen. It logs the current block as a history row and a chosen
 * unit as a search row, and hands request builders for buildings, units, unit details and nearby
 * units to the inherited manager. It also keeps two lists: setBlockBuildings feeds
 * getFbIndexByBuildingUuid, and reversalMapInfos feeds the three floor lookups, so
 * reversalMapInfos must run before them.
 */
package net.peldavia.view.inside.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.common.Position;
import net.peldavia.db.HistoryTable;
import net.peldavia.db.SearchTable;
import net.peldavia.db.model.History;
import net.peldavia.db.model.Search;
import net.peldavia.mapsdk.model.MapInfo;
import net.peldavia.model.CityInfo;
import net.peldavia.open.android.lib.callback.BlockBuildingCallBack;
import net.peldavia.open.android.lib.callback.NearbyUnitCallBack;
import net.peldavia.open.android.lib.callback.UnitCallBack;
import net.peldavia.open.android.lib.callback.UnitDetailCallBack;
import net.peldavia.open.android.lib.model.Block;
import net.peldavia.open.android.lib.model.BlockBuilding;
import net.peldavia.open.android.lib.model.Unit;
import net.peldavia.open.android.lib.model.UnitDetail;
import net.peldavia.open.android.lib.model.builder.BlockBuildingBuilder;
import net.peldavia.open.android.lib.model.builder.NearbyUnitBuilder;
import net.peldavia.open.android.lib.model.builder.UnitBuilder;
import net.peldavia.open.android.lib.model.builder.UnitDetailBuilder;
import net.peldavia.view.BaseModel;
import net.peldavia.view.inside.bean.RightCategory;

public class HospitalMapAcModel extends BaseModel {
    /**
     * Reversed copy of the last list given to reversalMapInfos; it stays empty until that call.
     */
    private List<MapInfo> mapInfos = new ArrayList<MapInfo>();
    /**
     * Latest list from setBlockBuildings; changeBuildingName reads its own parameter, not this
     * field.
     */
    private List<BlockBuilding> blockBuildings = new ArrayList<BlockBuilding>();

    public HospitalMapAcModel(Context context) {
        super(context);
    }

    /**
     * Writes a history row tagged 2, keyed by the block uuid in Position.CURRENT_BLOCK, with city
     * fields from Position.SELECT_CITY and an empty unit name; with no current block nothing is
     * written.
     */
    public void insertHistory() {
        Block b = Position.CURRENT_BLOCK;
        if (b != null) {
            HistoryTable hTable = new HistoryTable(mContext);
            History history = new History(b.getUuid(), 2);

            history.setUnitName("");
            history.setBlockName(b.getName());
            history.setBlockUuid(b.getUuid());

            // building 字段使用街区的 uuid 和名称
            history.setBuildingUuid(b.getUuid());
            history.setBuildingName(b.getName());

            CityInfo city = Position.SELECT_CITY;
            history.setCityUuid(city.cityUuid);
            history.setCityName(city.cityName);
            history.setAddress(b.getAddress());

            history.setPictureWebPath(b.getLogo());

            history.setLat(b.getLat());
            history.setLon(b.getLon());
            history.setGrade(b.getGrade());

            hTable.insert(history);
        }
    }

    /**
     * 当右侧侧边框打开时的分类数据
     */
    public List<RightCategory> initRightCategoryData() {
        // Builds a new list on each call with six fixed entries: cashier, pharmacy and
        // registration take 2 as first argument, while elevator, escalator and restroom take 1.
        List<RightCategory> rcs = new ArrayList<RightCategory>();

        RightCategory rc = new RightCategory(2, "2130903126", "收费处");
        rcs.add(rc);

        RightCategory rc2 = new RightCategory(2, "2130903118", "取药处");
        rcs.add(rc2);

        RightCategory rc3 = new RightCategory(2, "2130903128", "挂号处");
        rcs.add(rc3);

        RightCategory rc4 = new RightCategory(1, "2130903081", "电梯");
        rcs.add(rc4);

        RightCategory rc5 = new RightCategory(1, "2130903146", "扶梯");
        rcs.add(rc5);

        RightCategory rc6 = new RightCategory(1, "2130903161", "洗手间");
        rcs.add(rc6);

        return rcs;
    }

    public void reqBuildingList(
            String blockUuid, BlockBuildingCallBack blockBuildingCallBack) {
        BlockBuildingBuilder builder = new BlockBuildingBuilder(blockUuid);
        // The reply goes only to the callback; keep it with setBlockBuildings.
        manager.reqBlockBuildingList(builder, blockBuildingCallBack);
    }

    public void reqUnitList(int pageIndex, int pageSize, String keyWord, String blockUuid, UnitCallBack unitCallBack) {
        CityInfo city = Position.SELECT_CITY;
        // Searches units of the selected city by name keyword within one block, one page at a
        // time; the second UnitBuilder argument is always an empty string.
        UnitBuilder uBuilder = new UnitBuilder(city.cityUuid, "");

        uBuilder.name(keyWord).blockUuid(blockUuid).pageIndex(pageIndex).pageSize(pageSize);
        manager.reqUnitList(uBuilder, unitCallBack);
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
        // Type 2 here, where InMapModel uses 1; the unit uuid is passed as the shop uuid.
        builder.type(2).shopUuid(unitUuid);
        manager.reqNearbyUnit(builder, nearbyUnitCallBack);
    }

    public void setBlockBuildings(List<BlockBuilding> buildings) {
        // Clearing first means indexes always refer to the latest list; buildings must be
        // non-null.
        blockBuildings.clear();
        blockBuildings.addAll(buildings);
    }

    public int getFbIndexByBuildingUuid(String uuid) {
        // Returns the first position whose uuid equals the argument, or -1 if none or empty; with
        // buildings [X, Y], Y's uuid gives 1.
        int fbIndex = -1;
        for (int i = 0; i < blockBuildings.size(); i++) {
            if (uuid.equals(blockBuildings.get(i).getUuid())) {
                fbIndex = i;
                break;
            }
        }
        return fbIndex;
    }

    /**
     * 反转maps的顺序，供mapView使用
     *
     * @return 反转后的maps
     */
    public List<MapInfo> reversalMapInfos(List<MapInfo> maps) {
        // Refills and returns the field itself, so an earlier returned list changes too; [F1, F2,
        // F3] becomes [F3, F2, F1].
        mapInfos.clear();
        for (int i = maps.size() - 1; i >= 0; i--) {
            mapInfos.add(maps.get(i));
        }
        return mapInfos;
    }

    public List<String> getNamesFromInfo() {
        // Position i here matches the index getFpIndexFromUuid returns.
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < mapInfos.size(); i++) {
            names.add(mapInfos.get(i).mapName);
        }
        return names;
    }

    public int getFpIndexFromUuid(String fUuid) {
        // With [F3, F2, F1], F1's uuid yields 2; no match gives -1.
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

    public List<Unit> changeBuildingName(List<Unit> units, List<BlockBuilding> blockBuildings) {
        // Sets each unit's building name in place from the first building in the parameter sharing
        // its uuid; unmatched units keep theirs, and the same list is returned.
        for (Unit unit : units) {
            for (int i = 0; i < blockBuildings.size(); i++) {
                if (unit.getBuildingUuid().equals(blockBuildings.get(i).getUuid())) {
                    unit.setBuildingName(blockBuildings.get(i).getName());
                    break;
                }
            }
        }
        return units;
    }

    /**
     * 将搜索结果插入到搜索记录表
     */
    public void insertSearch(UnitDetail unitD, String blockUuid, String blockName) {
        SearchTable sTable = new SearchTable(mContext);
        // Search row tagged 3; block fields come from the arguments, coordinates from the unit,
        // city from Position.SELECT_CITY.
        Search search = new Search(unitD.getUuid(), 3);
        search.setUnitName(unitD.getName());

        search.setBlockUuid(blockUuid);
        search.setBlockName(blockName);

        search.setBuildingUuid(unitD.getBuildingUuid());
        search.setBuildingName(unitD.getBuildingName());
        search.setFloorUuid(unitD.getFloorPlanUuid());

        CityInfo city = Position.SELECT_CITY;
        search.setCityUuid(city.cityUuid);
        search.setCityName(city.cityName);

        search.setPictureWebPath(unitD.getPictureWebPath());

        search.setLat(unitD.getLat());
        search.setLon(unitD.getLon());
        // Names are joined with no separator: "Hall A" and "2F" give "Hall A2F".
        search.setAddress(unitD.getBuildingName() + unitD.getFloorPlanName());

        sTable.insert(search);
    }

}
