/*
 * Base for the detail-screen models: each subclass turns one detail type T into display rows and
 * into History or Collection records. The constructor opens both tables and copies the selected
 * city's uuid once, so a later city change is not seen through cityUuid. Subclasses call setMap
 * once per field to build rows, and getPhoneList splits a phone row's text back into numbers.
 */
package net.peldavia.view.detail.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.peldavia.common.Position;
import net.peldavia.db.CollectionTable;
import net.peldavia.db.HistoryTable;
import net.peldavia.db.model.Collection;
import net.peldavia.view.BaseModel;

public abstract  class BaseDetailModel<T> extends BaseModel {

    //存放
    public static final String MAP_TXT = "txt";
    /**
     * Each row map holds the trimmed text under MAP_TXT and the drawable resource id as a decimal
     * string under MAP_IMG, which the presenter compares against ""+R.mipmap ids.
     */
    public static final String MAP_IMG = "img";

    protected HistoryTable hTable;
    protected CollectionTable cTable;
    protected String cityUuid;

    public BaseDetailModel(Context context) {
        super(context);
        cTable = new CollectionTable(context);
        hTable = new HistoryTable(context);
        cityUuid = Position.SELECT_CITY.cityUuid;
    }

    //设置详情信息
    protected List<Map<String,String>> setMap(List<Map<String, String>> list, String txt,int img){
        // A null or empty txt adds no row, so a missing field simply leaves no line; the same list
        // is returned for chaining.
        if (!TextUtils.isEmpty(txt)){
            Map<String,String> map = new HashMap<String, String>();
            map.put(MAP_TXT,txt.trim());
            map.put(MAP_IMG,""+img);
            list.add(map);
        }
        return list;
    }

    /**
     * 对手机字符串进行拆分
     * @return
     */
    public List<String> getPhoneList(String phones){
        List<String> phoneList = new ArrayList<String>();
        // Consecutive spaces yield empty pieces that the check below drops, e.g. "555-1  555-2"
        // gives two entries; a null phones throws.
        String[] str = phones.split(" ");
        for (int i=0;i<str.length;i++){
            if (!TextUtils.isEmpty(str[i])){
                phoneList.add(str[i]);
            }
        }
        return phoneList;
    }


    /**
     * 把详情类转换成List<Map></>集合
     * @return
     */
    public abstract List<Map<String,String>> changeDetail2List(T t);

    /**
     * 取消收藏
     * @param t
     */
    public abstract void deleteCollection(T t);

    /**
     * 添加收藏
     * @param t
     */
    public abstract void insertCollection(T t);

    /**
     * 插入历史
     * @param t
     */
    public abstract void insertHistory(T t);

    public abstract Collection queryCollection(String uuid,int type);

    public abstract Collection getCollection(T t);
}
