/*
 * Backs the search screen: it reads and clears locally stored search history and collections,
 * turns chosen results into history rows, and forwards remote searches to the inherited manager
 * with callbacks. History lists are sorted by distance from the position captured at construction,
 * and the city uuid is captured at the same moment. The two table objects are shared and stateful,
 * so each query reads only the type set just before it.
 */
package net.peldavia.view.search.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.common.Constants;
import net.peldavia.common.Position;
import net.peldavia.db.CollectionTable;
import net.peldavia.db.SearchTable;
import net.peldavia.db.model.Collection;
import net.peldavia.db.model.Search;
import net.peldavia.model.CityInfo;
import net.peldavia.open.android.lib.callback.BlockCallBack;
import net.peldavia.open.android.lib.callback.BuildingTypeCallBack;
import net.peldavia.open.android.lib.callback.SearchBuildingCallBack;
import net.peldavia.open.android.lib.callback.SearchBuildingTotalCallBack;
import net.peldavia.open.android.lib.callback.UnitCallBack;
import net.peldavia.open.android.lib.model.Block;
import net.peldavia.open.android.lib.model.BuildingType;
import net.peldavia.open.android.lib.model.SearchBuilding;
import net.peldavia.open.android.lib.model.builder.BlockBuilder;
import net.peldavia.open.android.lib.model.builder.BuildingTypeBuilder;
import net.peldavia.open.android.lib.model.builder.SearchBuildingBuilder;
import net.peldavia.open.android.lib.model.builder.SearchBuildingTotalBuilder;
import net.peldavia.open.android.lib.model.builder.UnitBuilder;
import net.peldavia.util.MapUtil;
import net.peldavia.view.BaseModel;

public class SearchModel extends BaseModel{
	private SearchTable sTable;
	private CollectionTable cTable;


	/**
	 * Captured once in the constructor, so every history list is sorted by distance from this
	 * point and later position changes are not seen.
	 */
	private double startLat;
	private double startLon;

	/**
	 * Fixed at construction and used by the remote requests below, except reqSearchBlock, which
	 * reads the selected city at call time.
	 */
	private String cityUuid; //当前请求城市

	public SearchModel(Context context) {
		super(context);
		sTable = new SearchTable(context);
		cTable = new CollectionTable(context);
		startLat = Position.getCurrentPosition().getLat();
		startLon = Position.getCurrentPosition().getLon();
		cityUuid = Position.SELECT_CITY.cityUuid;
	}

    /**
     * Copies a stored collection into a new Block, with the collection's picture path becoming the
     * block logo; fields not copied keep Block's defaults.
     */
    public Block getBlockFromCollection(Collection c){
		Block b = new Block();
		b.setUuid(c.getBlockUuid());
		b.setName(c.getBlockName());
		b.setLogo(c.getPictureWebPath());
		b.setAddress(c.getAddress());
		b.setLon(c.getLon());
		b.setLat(c.getLat());
		return b;
	}

	/*
	 * 搜索历史
	 */
	public List<Search> getSearchListInBuilding(String buildingUuid){
		List<Search> sList;
		if (!TextUtils.isEmpty(buildingUuid))
			sList = sTable.queryInBuilding(buildingUuid);
		else
			sList = new ArrayList<>();
		// A blank uuid skips the table query, so the sort only sees an empty list.
		sList = MapUtil.sortByDistanceS(sList, startLat, startLon);
		return sList;
	}

	public List<Search> getSearchBuildingList() {
		List<Search> sList = new ArrayList<>();
		// The type set here stays on the shared table, so the next query reads only that type;
		// types 0 and 1 are merged before a single distance sort.
		sTable.setType(0);
		sList.addAll(sTable.query());

		sTable.setType(1);
		sList.addAll(sTable.query());

		sList = MapUtil.sortByDistanceS(sList, startLat, startLon);
		return sList;
	}

	public List<Search> getSearchBlockList() {
		List<Search> sList = new ArrayList<>();
		// Only type 2 rows, the type insertSearchBlock writes.
		sTable.setType(2);
		sList.addAll(sTable.query());
		sList = MapUtil.sortByDistanceS(sList, startLat, startLon);
		return sList;
	}

	public List<Search> getSearchListInBlock(String blockUuid){
		List<Search> sList;
		if (!TextUtils.isEmpty(blockUuid))
			sList = sTable.queryInBlock(blockUuid);
		else
			sList = new ArrayList<>();
		sList = MapUtil.sortByDistanceS(sList, startLat, startLon);
		return sList;
	}

	/*
	 *获取收藏列表
	 */
	public List<Collection> getCollectionListInBuilding(String buildingUuid){
		// Unlike the history lists, collections come back in table order with no distance sort.
		List<Collection> cList;
		if (!TextUtils.isEmpty(buildingUuid))
			cList = cTable.queryInBuilidng(buildingUuid);
		else
			cList = new ArrayList<>();
		return cList;
	}

	public List<Collection> getCollectionListInBlock(String blockUuid){
		List<Collection> cList;
		if (!TextUtils.isEmpty(blockUuid))
			cList = cTable.queryInBlock(blockUuid);
		else
			cList = new ArrayList<>();
		return cList;
	}
	public List<Collection> getCollectionBuildingList(){
		List<Collection> cList = new ArrayList<>();
		// Collections use the same type split as history: 0 and 1 are merged here, and 2 is read
		// in getCollectionBlockList.
		cTable.setType(0);
		cList.addAll(cTable.query());

		cTable.setType(1);
		cList.addAll(cTable.query());

		return cList;
	}
	public List<Collection> getCollectionBlockList(){
		cTable.setType(2);
		return cTable.query();
	}

	public void deleteSearchInBuilding(String buildingUuid){
		sTable.deleteInBuilding(buildingUuid);
	}

	public void deleteSearchInBlock(String blockUuid){
		sTable.deleteInBlock(blockUuid);
	}

	public void deleteSearchBuilding(){
		sTable.deleteSingleType(0);
		sTable.deleteSingleType(1);
	}

	/**
	 * Clears types 2 and 3, while getSearchBlockList reads type 2 only.
	 */
	public void deleteSearchBlock(){
		sTable.deleteSingleType(2);
		sTable.deleteSingleType(3);
	}

	public void reqSearchBuildingTotal(final String text, final SearchBuildingTotalCallBack searchBuildingTotalCallBack){
	    // Read once, so if a type list was fetched earlier the cached uuid is used directly.
	    final String buildingTypeUuid = Constants.BUILDING_TYPE_UUID;
        // An empty BUILDING_TYPE_UUID triggers a type-list request first. If that list is empty,
        // searchBuildingTotalCallBack is never called; a failed request is passed on to it.
        if(TextUtils.isEmpty(buildingTypeUuid)) {
			manager.reqBuildingTypeList(new BuildingTypeBuilder(), new BuildingTypeCallBack() {
                @Override
                public void onReceiveBudingTypeList(List<BuildingType> buildingTypes, int totalNum) {
                    if(buildingTypes == null || buildingTypes.size() == 0){
                        return;
                    }

					// Caches the first type's uuid globally, so later calls here and
					// reqSearchBuilding take the direct path without fetching types again.
					Constants.BUILDING_TYPE_UUID = buildingTypes.get(0).getUuid();
					SearchBuildingTotalBuilder b = new SearchBuildingTotalBuilder(text, cityUuid).buildingTypeUuid(Constants.BUILDING_TYPE_UUID);
					manager.reqSearchBuildingTotalList(b, searchBuildingTotalCallBack);
                }

                @Override
                public void onFailure(int errorCode, String errorInfo) {
                    // onFailure comes first and onPostReq second, so the caller has the error
                    // before onPostReq runs.
                    searchBuildingTotalCallBack.onFailure(errorCode, errorInfo);
                    searchBuildingTotalCallBack.onPostReq();
                }
            });
            return;
		}

        SearchBuildingTotalBuilder b = new SearchBuildingTotalBuilder(text, cityUuid).buildingTypeUuid(buildingTypeUuid);
		manager.reqSearchBuildingTotalList(b, searchBuildingTotalCallBack);
	}

	public void reqSearchUnit(int pageIndex, int pageNum, String name, String buildingUuid, String blockUuid, UnitCallBack callBack){
		// pageNum is passed on as the builder's pageSize.
		UnitBuilder b = new UnitBuilder(cityUuid, buildingUuid);
		b.name(name).blockUuid(blockUuid).pageIndex(pageIndex).pageSize(pageNum);
		manager.reqUnitList(b, callBack);
	}


	public void reqSearchBlock(int pageIndex, int pageSize, String searchTxt, BlockCallBack bCallback) {
		BlockBuilder b = new BlockBuilder();
		b.name(searchTxt).cityUuid(Position.SELECT_CITY.cityUuid).
				pageIndex(pageIndex).pageSize(pageSize);

		manager.reqBlockList(0, b, bCallback);
	}

	public void reqSearchBuilding(String fullName, SearchBuildingCallBack callback) {
		// Sends whatever type uuid Constants holds at call time, which reqSearchBuildingTotal
		// fills when it was empty.
		SearchBuildingBuilder sb = new SearchBuildingBuilder(fullName, cityUuid).builidngTypeUuid(Constants.BUILDING_TYPE_UUID);
		manager.reqSearchBuildingList(sb,callback);
	}

	public void insertSearchBlock(Block block) {
		// Stored as type 2; the block's uuid fills both the building and block uuid fields, and
		// its name fills the unit, building and block names.
		Search search = new Search(block.getUuid(), 2);
		search.setUnitName(block.getName());
		search.setBuildingUuid(block.getUuid());
		search.setBuildingName(block.getName());
		search.setBlockName(block.getName());
		search.setBlockUuid(block.getUuid());
		// The city comes from the selection at insert time, not from cityUuid.
		CityInfo info = Position.SELECT_CITY;
		search.setCityUuid(info.cityUuid);
		search.setCityName(info.cityName);
		search.setPictureWebPath(block.getLogo());
		search.setLat(block.getLat());
		search.setLon(block.getLon());
		search.setAddress(block.getAddress());
		sTable.insert(search);
	}

	public void insertSearchBuilding(SearchBuilding sBuilding){
		// A fresh SearchTable is used here, so the shared sTable's type setting is left unchanged.
		SearchTable sTable = new SearchTable(mContext);
		// The stored type is the result's type minus one: a result of type 1 becomes row type 0
		// and type 2 becomes 1, the two types getSearchBuildingList reads.
		Search search = new Search(sBuilding.getUuid(),sBuilding.getType()-1);
		search.setUnitName(sBuilding.getName());
		search.setBuildingUuid(sBuilding.getBuildingUuid());
		search.setBuildingName(sBuilding.getBuildingName());
		search.setFloorUuid(sBuilding.getFloorPlanUuid());
		CityInfo city = Position.SELECT_CITY;
		search.setCityUuid(city.cityUuid);
		search.setCityName(city.cityName);
		search.setAddress(sBuilding.getAddress());
		search.setPictureWebPath(sBuilding.getPictureWebPath());
		search.setLat(sBuilding.getLat());
		search.setLon(sBuilding.getLon());
		sTable.insert(search);
	}

}
