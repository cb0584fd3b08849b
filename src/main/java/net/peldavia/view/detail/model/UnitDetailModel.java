/*
 * Model for the unit detail screen, storing units as type 1 History and Collection records.
 * Address, direction and coordinates are not read from the UnitDetail but come from fields the
 * caller fills through the setters. Those setters must therefore run before insertHistory,
 * getCollection or changeDetail2List; otherwise null text and 0.0 coordinates are used.
 */
package net.peldavia.view.detail.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.peldavia.R;
import net.peldavia.db.model.Collection;
import net.peldavia.db.model.History;
import net.peldavia.open.android.lib.model.UnitDetail;

public class UnitDetailModel extends BaseDetailModel<UnitDetail> {
    public static final String MAP_TXT = "txt";
    public static final String MAP_IMG = "img";

    /**
     * Shown as the location row's text in changeDetail2List, while address is what gets stored in
     * history and collection records.
     */
    private String direction;
    private String address;
    private double lat;
    private double lon;

    public UnitDetailModel(Context context) {
        super(context);
    }


    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    @Override
    public void insertHistory(UnitDetail uDetail) {
        // Floor plan uuid is stored as the floor uuid next to the building uuid and name, so the
        // record carries the unit's floor and building alongside its own name.
        History history = new History(uDetail.getUuid(), 1);
        history.setFloorUuid(uDetail.getFloorPlanUuid());
        history.setBuildingUuid(uDetail.getBuildingUuid());
        history.setBuildingName(uDetail.getBuildingName());
        history.setCityUuid(cityUuid);
        history.setUnitName(uDetail.getName());
        history.setPictureWebPath(uDetail.getPictureWebPath());
        history.setAddress(address);
        history.setLon(lon);
        history.setLat(lat);
        hTable.insert(history);
    }

    @Override
    public Collection getCollection(UnitDetail uDetail) {
        //收藏
        Collection collection = new Collection(uDetail.getUuid(), 1);
        collection.setFloorUuid(uDetail.getFloorPlanUuid());
        collection.setBuildingUuid(uDetail.getBuildingUuid());
        collection.setBuildingName(uDetail.getBuildingName());
        collection.setCityUuid(cityUuid);
        collection.setUnitName(uDetail.getName());
        collection.setPictureWebPath(uDetail.getPictureWebPath());
        collection.setAddress(address);
        collection.setLat(lat);
        collection.setLon(lon);
        return collection;
    }

    @Override
    public void deleteCollection(UnitDetail uDetail) {
        // Delete and insert both go through getCollection, so both use the same values, including
        // the address and coordinates supplied by the setters.
        cTable.delete(getCollection(uDetail));
    }

    @Override
    public void insertCollection(UnitDetail uDetail) {
        cTable.insert(getCollection(uDetail));
    }

    @Override
    public Collection queryCollection(String uuid, int type) {
        return cTable.query(uuid,type);
    }

    @Override
    public List<Map<String, String>> changeDetail2List(UnitDetail uDetail) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // The location row shows the direction field, not an address; empty values are skipped as
        // usual.
        setMap(list,direction, R.mipmap.icon_location);//地址
        setMap(list,uDetail.getPhone(), R.mipmap.icon_telephone);//手机
        setMap(list,uDetail.getBusiness(), R.mipmap.icon_time);//营业时间
        setMap(list,uDetail.getWebSide(), R.mipmap.icon_web);//网址
        setMap(list,uDetail.getNumber(), R.mipmap.icon_no);//门牌号
        setMap(list,uDetail.getRemark(), R.mipmap.icon_information);//简介
        return list;
    }
}
