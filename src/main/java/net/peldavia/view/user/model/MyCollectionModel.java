/*
 * Reads and deletes saved collection and history entries in local database tables and sorts them
 * by distance from the position captured when the model is created. getCollections filters the
 * collection table by type before it queries, and isInSameBuilding narrows a list to one building;
 * getBlockFromCollection copies an entry's fields into a Block.
 */
package net.peldavia.view.user.model;

import android.content.Context;

import java.util.List;

import net.peldavia.common.Position;
import net.peldavia.db.CollectionTable;
import net.peldavia.db.HistoryTable;
import net.peldavia.db.model.Collection;
import net.peldavia.db.model.History;
import net.peldavia.open.android.lib.model.Block;
import net.peldavia.util.MapUtil;
import net.peldavia.view.BaseModel;

/**
 * 我的收藏页面的model
 */
public class MyCollectionModel extends BaseModel {
    private CollectionTable cTable;
    private HistoryTable hTable;
    /**
     * Start point for distance sorting, read once in the constructor; later position changes do
     * not affect sorting done by this instance.
     */
    private double startLat;
    private double startLon;

    public MyCollectionModel(Context context) {
        super(context);
        hTable = new HistoryTable(context);
        cTable = new CollectionTable(context);
        startLat = Position.getCurrentPosition().getLat();
        startLon = Position.getCurrentPosition().getLon();
    }

    /**
     * 删除收藏的建筑
     */
    public void deleteCollection(Collection item) {
        cTable.delete(item);
    }

    /**
     * 删除历史记录的建筑
     */
    public void deleteHistory(History item) {
        hTable.delete(item);
    }

    /**
     * 将所给的列表进行排序
     *
     * @param data 所给的几个列表
     */
    public List<Collection> dataSort(List data) {
        // Ordering is delegated to MapUtil with the stored start coordinates; the raw List
        // parameter also accepts the result of the history query.
        return MapUtil.sortByDistanceCol(data, startLat, startLon);
    }

    /**
     * 从数据库中获取收藏
     */
    public List<Collection> getCollections(int building) {
        // setType changes the table's filter before query, so these two calls must stay in this
        // order.
        cTable.setType(building);
        return dataSort(cTable.query());
    }

    /**
     * 把收藏的建筑实体，转为Block建筑
     */
    public Block getBlockFromCollection(Collection collection) {
        Block block = new Block();
        block.setUuid(collection.getBlockUuid());
        block.setName(collection.getBlockName());
        block.setLogo(collection.getPictureWebPath());
        block.setAddress(collection.getAddress());
        block.setLon(collection.getLon());
        block.setLat(collection.getLat());
        return block;
    }

    /**
     * 从数据库中获取历史列表
     */
    public List<Collection> getHistoryList() {
        return dataSort(hTable.query());
    }

    /**
     * 从一个列表中，找到在同一个建筑物里的列表
     *
     * @param collectionList 所给的建筑库类型列表
     * @param buildingUuid   所给的建筑Uuid
     */
    public List<Collection> isInSameBuilding(List<Collection> collectionList, String buildingUuid) {
        // Walks backwards so that removing an item does not shift entries not yet visited. It
        // removes in place and returns the same list, and a null buildingUuid removes every entry.
        for (int i = collectionList.size() - 1; i >= 0; i--) {
            Collection c = collectionList.get(i);
            if (!c.getBuildingUuid().equals(buildingUuid)) {
                collectionList.remove(c);
            }
        }
        return collectionList;
    }
}
