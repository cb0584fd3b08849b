/*
 * Stores saved entries (Collection objects) in the collection table through the app's content
 * provider, and identifies an entry by its uuid plus its type code. insert first looks up that
 * uuid/type pair with query(uuid, type), so a second insert of the same pair writes nothing;
 * delete and upDate match on the same pair. The no-argument query and deleteAll filter by a type
 * code, and Constants.ALL (-1) turns the filter off. collection2Value and getCollectionFromCursor
 * convert between rows and objects and must agree with the Structure column names.
 */
package net.peldavia.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.common.Constants;
import net.peldavia.db.model.Collection;

/**
 * 大楼/医院-收藏、取消收藏、查询收藏 表
 */
public class CollectionTable extends BaseTable<Collection> {

    //查询所有收藏数据
    private int type = Constants.ALL;

    public CollectionTable(Context context) {
        super(context);
    }

    /**
     * Affects only the no-argument query(); the field starts as Constants.ALL, and deleteAll takes
     * its own type argument instead of reading this field.
     */
    public void setType(int type) {
        this.type = type;
    }

    //添加一条收藏数据
    @Override
    public void insert(Collection collection) {
        // collection must be non-null. When a row with the same uuid and type already exists, the
        // new field values are not written, unlike upDate, which overwrites them.
        Collection exist = query(collection.getUuid(), collection.getType());
        if (exist == null) {
            ContentResolver resolver = context.getContentResolver();
            resolver.insert(Structure.CONTENT_URI, collection2Value(collection));
        }
    }

    //根据uuid和type限定，查询一条收藏数据
    public Collection query(String uuid, int type) {
        // The type is bound as its decimal string, so 2 becomes "2". When several rows match, only
        // the first row the cursor yields is returned; null means no match or no cursor.
        String where = Structure.UUID + " =? AND " + Structure.TYPE + "=?";
        String[] args = {uuid, type + ""};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Structure.CONTENT_URI, null, where, args, null);
        Collection collection = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                collection = getCollectionFromCursor(cursor);
            }
            cursor.close();
        }
        return collection;
    }


    /**
     * Returns an empty list, never null, when nothing matches or the provider gives no cursor;
     * each row is converted by getCollectionFromCursor.
     */
    public List<Collection> queryInBuilidng(String buildingUuid) {
        List<Collection> collections = new ArrayList<Collection>();
        String where = Structure.BUILDING_UUID + " =? AND " + Structure.TYPE + "=?";
        // Only rows of type Constants.UNIT under the given building are returned.
        String[] args = {buildingUuid, Constants.UNIT + ""};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Structure.CONTENT_URI, null, where, args, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Collection collection = getCollectionFromCursor(cursor);
                collections.add(collection);
            }
            cursor.close();
        }

        return collections;
    }

    /**
     * Same cursor-to-list pattern as queryInBuilidng, but matched on the blockUuid column instead
     * of buildingUuid.
     */
    public List<Collection> queryInBlock(String blockUuid) {
        List<Collection> collections = new ArrayList<Collection>();
        String where = Structure.BLOCK_UUID + " =? AND " + Structure.TYPE + "=?";
        // Only rows of type Constants.HOSPITAL in the given block are returned.
        String[] args = {blockUuid, Constants.HOSPITAL + ""};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Structure.CONTENT_URI, null, where, args, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Collection collection = getCollectionFromCursor(cursor);
                collections.add(collection);
            }
            cursor.close();
        }

        return collections;
    }

    @Override
    public List<Collection> query() {
        List<Collection> collections = new ArrayList<Collection>();
        Cursor cursor;
        ContentResolver resolver = context.getContentResolver();
        // With type left at Constants.ALL, every row is read. Any other value, for example 0
        // (BUILDING), adds a type = "0" clause, and a code with no rows, such as 3, yields an
        // empty list.
        if (Constants.ALL == type) {
            cursor = resolver.query(Structure.CONTENT_URI, null, null, null, null);
        } else {
            String where = Structure.TYPE + " = ?";
            String[] args = {type + ""};
            cursor = resolver.query(Structure.CONTENT_URI, null, where, args, null);
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Collection collection = getCollectionFromCursor(cursor);
                collections.add(collection);
            }
            cursor.close();
        }
        return collections;
    }

    /**
     * Removes every row that shares the entry's uuid and type, and ignores all other fields;
     * finding no matching row is not an error.
     */
    @Override
    public void delete(Collection collection) {
        String where = Structure.UUID + " =? AND " + Structure.TYPE + "=?";
        String[] args = {collection.getUuid(), collection.getType() + ""};
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(Structure.CONTENT_URI, where, args);
    }

    //删除所有type限定收藏记录
    public void deleteAll(int type) {
        if (Constants.ALL == type) {
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(Structure.CONTENT_URI, null, null);
        } else {
            String where = Structure.TYPE + "=?";
            String[] args = {type + ""};
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(Structure.CONTENT_URI, where, args);
        }

    }

    /**
     * Only current is read: rows are found by current's uuid and type, and all their columns are
     * replaced with current's values.
     */
    @Override
    public void upDate(Collection old, Collection current) {
        String where = Structure.UUID + "=? " + "AND " + Structure.TYPE + "=?";
        String[] args = {current.getUuid(), current.getType() + ""};
        ContentResolver resolver = context.getContentResolver();
        resolver.update(Structure.CONTENT_URI, collection2Value(current), where, args);
    }

    /**
     * Writes every column except _id, which AUTOINCREMENT fills; lat and lon are doubles here but
     * go into TEXT columns, and getCollectionFromCursor reads them back as strings and parses
     * them.
     */
    private ContentValues collection2Value(Collection collection) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Structure.TYPE, collection.getType());
        contentValues.put(Structure.UUID, collection.getUuid());
        contentValues.put(Structure.FLOOR_UUID, collection.getFloorUuid());
        contentValues.put(Structure.BUILDING_UUID, collection.getBuildingUuid());
        contentValues.put(Structure.BUILDING_NAME, collection.getBuildingName());
        contentValues.put(Structure.BLOCK_UUID, collection.getBlockUuid());
        contentValues.put(Structure.BLOCK_NAME, collection.getBlockName());
        contentValues.put(Structure.CITY_UUID, collection.getCityUuid());
        contentValues.put(Structure.CITY_NAME, collection.getCityName());
        contentValues.put(Structure.UNIT_NAME, collection.getUnitName());
        contentValues.put(Structure.ADDRESS, collection.getAddress());
        contentValues.put(Structure.LON, collection.getLon());
        contentValues.put(Structure.LAT, collection.getLat());
        contentValues.put(Structure.PICTURE_WEB_PATH, collection.getPictureWebPath());
        return contentValues;
    }

    private Collection getCollectionFromCursor(Cursor cursor) {
        // The cursor must already be positioned on a row; the new Collection("", -1) has each
        // field overwritten from that row.
        Collection collection = new Collection("", -1);
        collection.setType(cursor.getInt(cursor.getColumnIndex(Structure.TYPE)));
        collection.setUuid(cursor.getString(cursor.getColumnIndex(Structure.UUID)));
        collection.setFloorUuid(cursor.getString(cursor.getColumnIndex(Structure.FLOOR_UUID)));
        collection.setBuildingUuid(cursor.getString(cursor.getColumnIndex(Structure.BUILDING_UUID)));
        collection.setBuildingName(cursor.getString(cursor.getColumnIndex(Structure.BUILDING_NAME)));
        collection.setBlockUuid(cursor.getString(cursor.getColumnIndex(Structure.BLOCK_UUID)));
        collection.setBlockName(cursor.getString(cursor.getColumnIndex(Structure.BLOCK_NAME)));
        collection.setCityUuid(cursor.getString(cursor.getColumnIndex(Structure.CITY_UUID)));
        collection.setCityName(cursor.getString(cursor.getColumnIndex(Structure.CITY_NAME)));
        collection.setUnitName(cursor.getString(cursor.getColumnIndex(Structure.UNIT_NAME)));
        collection.setAddress(cursor.getString(cursor.getColumnIndex(Structure.ADDRESS)));
        // Double.valueOf throws if the stored lon or lat is null or not numeric, so every saved
        // row needs both values; for example "31.2" parses to 31.2.
        collection.setLon(Double.valueOf(cursor.getString(cursor.getColumnIndex(Structure.LON))));
        collection.setLat(Double.valueOf(cursor.getString(cursor.getColumnIndex(Structure.LAT))));
        collection.setPictureWebPath(cursor.getString(cursor.getColumnIndex(Structure.PICTURE_WEB_PATH)));
        return collection;
    }


    /**
     * Column names and the URI shared by every query, insert, update and delete here; CONTENT_URI
     * joins DBConstant.AUTHORITY and the table name.
     */
    public static class Structure implements BaseColumns {

        public static final String TABLE_NAME = DBConstant.COLLECTION_TABLE;

        public static final Uri CONTENT_URI = Uri.parse("content://" + DBConstant.AUTHORITY + "/" + TABLE_NAME);


        public static final String _ID = "_id";
        public static final String TYPE = "type";
        public static final String UUID = "uuid";
        public static final String FLOOR_UUID = "floorUuid";
        public static final String BUILDING_UUID = "buildingUuid";
        public static final String BUILDING_NAME = "buildingName";
        public static final String BLOCK_UUID = "blockUuid";
        public static final String BLOCK_NAME = "blockName";
        public static final String CITY_UUID = "cityUuid";
        public static final String CITY_NAME = "cityName";
        public static final String UNIT_NAME = "unitName";
        public static final String ADDRESS = "address";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String PICTURE_WEB_PATH = "pictureWebPath";

        /**
         * Column order differs from collection2Value, which does not matter because values are
         * written by name; DataHelper.onCreate runs this statement.
         */
        public static final String TABLE_CREATE_SQL = "CREATE TABLE collection("
                + " _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "type INTEGER,"
                + "uuid TEXT,"
                + "floorUuid TEXT,"
                + "buildingUuid TEXT,"
                + "buildingName TEXT,"
                + "blockUuid TEXT,"
                + "blockName TEXT,"
                + "cityUuid TEXT,"
                + "unitName TEXT,"
                + "address TEXT,"
                + "lat TEXT,"
                + "lon TEXT,"
                + "cityName TEXT,"
                + "pictureWebPath TEXT"
                + " );";
    }

}
