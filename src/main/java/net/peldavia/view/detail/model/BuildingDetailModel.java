/*
 * Model behind the building detail screen, serving both plain buildings and blocks through
 * overloads of each operation. Requests go to the inherited manager with a builder made from the
 * uuid, and results come back through the caller's callback. A received detail is then turned into
 * display rows, a History record or a Collection record; building records use type 0 and block
 * records type 2. Block uuids are turned into Strings by concatenation with "".
 */
package net.peldavia.view.detail.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.db.model.Collection;
import net.peldavia.db.model.History;
import net.peldavia.open.android.lib.callback.BlockDetailCallBack;
import net.peldavia.open.android.lib.callback.BuildingDetailCallBack;
import net.peldavia.open.android.lib.model.BlockDetail;
import net.peldavia.open.android.lib.model.BuildingDetail;
import net.peldavia.open.android.lib.model.builder.BlockDetailBuilder;
import net.peldavia.open.android.lib.model.builder.BuildingDetailBuilder;

public class BuildingDetailModel extends BaseDetailModel<BuildingDetail> {

    public BuildingDetailModel(Context context) {
        super(context);
    }


    /**
     * 请求大厦详情
     */
    public void reqBuildingDetail(String uuid,final BuildingDetailCallBack callBack) {
        BuildingDetailBuilder builder = new BuildingDetailBuilder(uuid);
        manager.reqBuildingDetail(builder, callBack);
    }

    /**
     * 请求比邻区块详情
     *
     * @param callBack
     */
    public void reqBlockDetail(String uuid, final BlockDetailCallBack callBack) {
        BlockDetailBuilder builder = new BlockDetailBuilder(uuid);
        manager.reqBlockDetail(builder, callBack);
    }

    @Override
    public void insertHistory(BuildingDetail bDetail) {
            // The unit name is blanked so the record holds building-level fields only; the city
            // name is read live from Position.SELECT_CITY, while cityUuid is the value captured
            // when the model was built.
            History history = new History(bDetail.getUuid(), 0);
            history.setUnitName("");
            history.setBuildingUuid(bDetail.getUuid());
            history.setBuildingName(bDetail.getName());
            history.setCityUuid(cityUuid);
            history.setCityName(Position.SELECT_CITY.cityName);
            history.setAddress(bDetail.getAddress());
            history.setPictureWebPath(bDetail.getLogoWebPath());
            history.setMainLogo(bDetail.getPictureWebPath());
            history.setLat(bDetail.getLat());
            history.setLon(bDetail.getLon());
            hTable.insert(history);
    }

    public void insertHistory(BlockDetail blockDetail) {
            // The block's name and uuid fill both the block fields and the building fields of the
            // record.
            History history = new History(blockDetail.getUuid() + "",2);
            history.setUnitName("");
            history.setBuildingName(blockDetail.getName());
            history.setBuildingUuid(blockDetail.getUuid());
            history.setBlockUuid(blockDetail.getUuid()+"");
            history.setBlockName(blockDetail.getName());
            history.setCityUuid(cityUuid);
            history.setCityName(Position.SELECT_CITY.cityName);
            history.setAddress(blockDetail.getAddress());
            history.setPictureWebPath(blockDetail.getLogo());
            history.setLat(blockDetail.getLat());
            history.setLon(blockDetail.getLon());
            hTable.insert(history);
    }

    @Override
    public List<Map<String, String>> changeDetail2List(BuildingDetail buildingDetail) {
        // Rows come in a fixed order: address, phone, hours, website, number, remark. Empty fields
        // are dropped by setMap, so positions shift, and the presenter tells rows apart by icon,
        // not index.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        setMap(list,buildingDetail.getAddress(), R.mipmap.icon_location);//地址
        setMap(list,buildingDetail.getPhone(), R.mipmap.icon_telephone);//电话
        setMap(list,buildingDetail.getBusiness(), R.mipmap.icon_time);//营业时间
        setMap(list,buildingDetail.getWebSide(), R.mipmap.icon_web);//网址
        setMap(list,buildingDetail.getNumber(), R.mipmap.icon_no);//楼栋编号
        setMap(list,buildingDetail.getRemark(), R.mipmap.icon_information);//简介
        return list;
    }

    /**
     * 比邻同医院区块
     * @param blockDetail
     */
    public List<Map<String, String>> changeDetail2List(BlockDetail blockDetail) {
        // Same layout as the building list, minus the number row; the phone row takes the hotline
        // field.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        setMap(list,blockDetail.getAddress(), R.mipmap.icon_location);//地址
        setMap(list,blockDetail.getHotline(), R.mipmap.icon_telephone);//电话
        setMap(list,blockDetail.getBusiness(), R.mipmap.icon_time);//营业时间
        setMap(list,blockDetail.getWebsite(), R.mipmap.icon_web);//网址
        setMap(list,blockDetail.getRemark(), R.mipmap.icon_information);//简介
        return list;
    }

    @Override
    public void deleteCollection(BuildingDetail bDetail) {
        // Deletion passes a freshly built Collection rather than a stored one; matching it against
        // stored rows is left to cTable.
        cTable.delete(getCollection(bDetail));
    }


        public void deleteCollection(BlockDetail blockDetail) {
        cTable.delete(getCollection(blockDetail));
    }


    @Override
    public void insertCollection(BuildingDetail bDetail) {
        cTable.insert(getCollection(bDetail));
    }


    public void insertCollection(BlockDetail blockDetail) {
        cTable.insert(getCollection(blockDetail));
    }

    @Override
    public Collection queryCollection(String uuid, int type) {
        // Returns what cTable finds for the uuid and type pair; the presenter treats null as not
        // collected.
        return cTable.query(uuid,type);
    }

    @Override
    public Collection getCollection(BuildingDetail bDetail) {
        // Type 0 marks a building record; unlike the building History entry, this record sets no
        // city name and no main logo.
        Collection collection = new Collection(bDetail.getUuid(), 0);
        collection.setBuildingUuid(bDetail.getUuid());
        collection.setBuildingName(bDetail.getName());
        collection.setCityUuid(cityUuid);
        collection.setAddress(bDetail.getAddress());
        collection.setUnitName("");
        collection.setPictureWebPath(bDetail.getLogoWebPath());
        collection.setLat(bDetail.getLat());
        collection.setLon(bDetail.getLon());
        return collection;
    }

    public Collection getCollection(BlockDetail blockDetail) {
        // Mirrors the block History entry field for field except the city name, using type 2.
        Collection collection = new Collection(blockDetail.getUuid() + "", 2);
        collection.setBuildingName(blockDetail.getName());
        collection.setBuildingUuid(blockDetail.getUuid());
        collection.setBlockUuid(blockDetail.getUuid() + "");
        collection.setBlockName(blockDetail.getName());
        collection.setCityUuid(cityUuid);
        collection.setAddress(blockDetail.getAddress());
        collection.setUnitName("");
        collection.setPictureWebPath(blockDetail.getLogo());
        collection.setLat(blockDetail.getLat());
        collection.setLon(blockDetail.getLon());
        return collection;
    }
}
