/*
 * Keeps search records in a table reached only through a content provider: each method builds a
 * selection on the uuid, type, building or block columns and runs it against
 * Structure.CONTENT_URI. Records go in through search2Value and come out through
 * getSearchFromCursor, which map the same fourteen columns in both directions. A row is identified
 * by its uuid and type together, and insert, query(uuid, type), delete and upDate all match on
 * that pair. The type field is the only shared state, and it filters only the no-argument query().
 */
package net.peldavia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.db.model.Search;

public class SearchTable extends BaseTable<Search> {

    //the search type used by query(), -1 queries all types
    private int type = -1;

    public SearchTable(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void insert(Search search) {
        // Duplicate check: a search already stored with the same uuid and type is left as it is,
        // so a second insert neither adds a row nor updates the existing one. The schema declares
        // no unique key, so this check is what keeps the pair unique.
        Search qSearch = query(search.getUuid(), search.getType());
        if (qSearch == null) {
            context.getContentResolver().insert(Structure.CONTENT_URI, search2Value(search));
        }
    }


    /**
     * query by uuid and type of search
     */
    public Search query(String uuid, int type) {
        // Both values are bound as string arguments, so type is turned into text first, e.g. 3
        // becomes "3".
        String selection = Structure.UUID + " = ? AND " + Structure.TYPE + " =? ";
        String[] selectionArgs = {uuid, type + ""};

        Cursor c = context.getContentResolver().query(Structure.CONTENT_URI, null, selection, selectionArgs, null);
        Search search = null;
        if (c != null) {
            // Only the first matching row is read; null is returned when nothing matches or the
            // resolver gives back no cursor.
            if (c.moveToNext()) {
                search = getSearchFromCursor(c);
            }
            c.close();
        }
        return search;
    }


    /**
     * query the entries of type 1 in the given building
     */
    public List<Search> queryInBuilding(String buildingUuid) {
        List<Search> list = new ArrayList<>();

        String selection = Structure.BUILDING_UUID + " =? AND " + Structure.TYPE + "=?";
        // The type is fixed at 1, so rows of any other type in the same building are not returned.
        String[] selectionArgs = {buildingUuid, "1"};

        Cursor c = context.getContentResolver().query(Structure.CONTENT_URI, null, selection, selectionArgs, null);
        // A null cursor yields an empty list rather than null, as in the other list queries.
        if (c != null) {
            while (c.moveToNext()) {
                list.add(getSearchFromCursor(c));
            }
            c.close();
        }
        return list;
    }


    /**
     * query the entries of type 3 in the given block
     */
    public List<Search> queryInBlock(String blockUuid) {
        List<Search> list = new ArrayList<>();

        String selection = Structure.BLOCK_UUID + " =? AND " + Structure.TYPE + "=?";
        // Same shape as queryInBuilding, but keyed on the block uuid with the type fixed at 3.
        String[] selectionArgs = {blockUuid, "3"};

        Cursor c = context.getContentResolver().query(Structure.CONTENT_URI, null, selection, selectionArgs, null);
        if (c != null) {
            while (c.moveToNext()) {
                list.add(getSearchFromCursor(c));
            }
            c.close();
        }
        return list;
    }


    /**
     * query by the type of search
     */
    @Override
    public List<Search> query() {
        List<Search> list = new ArrayList<>();

        Cursor c;

        //type=-1:query the all
        if (-1 == type) {
            c = context.getContentResolver().query(Structure.CONTENT_URI, null, null, null, null);
        } else {
            // Any other value, including 0 or a negative number other than -1, keeps only rows of
            // exactly that type.
            c = context.getContentResolver().query(Structure.CONTENT_URI, null, Structure.TYPE + " = ?", new String[]{type + ""}, null);
        }

        if (c != null) {
            while (c.moveToNext()) {
                list.add(getSearchFromCursor(c));
            }
            c.close();
        }

        return list;
    }


    @Override
    protected void delete(Search search) {
        // Uses the same uuid and type pair that insert checks for duplicates; the search's other
        // fields play no part in choosing the row.
        String where = Structure.UUID + " =? AND " + Structure.TYPE + "=?";
        String[] whereArgs = {search.getUuid(), search.getType() + ""};

        context.getContentResolver().delete(Structure.CONTENT_URI, where, whereArgs);
    }

    /**
     * delete by type
     */
    public void deleteSingleType(int type) {
        // Removes every row of this type, whatever its building or block.
        String selection = Structure.TYPE + "=?";
        String[] selectionArgs = {type + ""};

        context.getContentResolver().delete(Structure.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * delete the entries of type 1 in the given building
     */
    public void deleteInBuilding(String buildingUuid) {
        String selection = Structure.BUILDING_UUID + " =? AND " + Structure.TYPE + "=?";
        // Matches exactly the rows queryInBuilding lists for this building, so type 1 rows go and
        // rows of other types stay.
        String[] selectionArgs = {buildingUuid, "1"};

        context.getContentResolver().delete(Structure.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * delete the entries of type 3 in the given block
     */
    public void deleteInBlock(String blockUuid) {
        String selection = Structure.BLOCK_UUID + " =? AND " + Structure.TYPE + "=?";
        // Mirrors queryInBlock: only type 3 rows of this block are removed.
        String[] selectionArgs = {blockUuid, "3"};

        context.getContentResolver().delete(Structure.CONTENT_URI, selection, selectionArgs);
    }


    @Override
    public void upDate(Search oldT, Search newT) {
        // The row is found by newT's uuid and type and oldT is not consulted, so giving newT a
        // different uuid or type than the stored row matches nothing and updates no row.
        String where = Structure.UUID + "=? AND " + Structure.TYPE + "=?";
        String[] whereArgs = {newT.getUuid(), newT.getType() + ""};

        context.getContentResolver().update(Structure.CONTENT_URI, search2Value(newT), where, whereArgs);
    }

    /**
     * Fills every column except _id, which the table assigns itself. Lon and lat are put as
     * doubles into columns the schema declares TEXT.
     */
    private ContentValues search2Value(Search s) {
        ContentValues value = new ContentValues();

        value.put(Structure.TYPE, s.getType());
        value.put(Structure.UUID, s.getUuid());
        value.put(Structure.FLOOR_UUID, s.getFloorUuid());
        value.put(Structure.BUILDING_UUID, s.getBuildingUuid());
        value.put(Structure.BUILDING_NAME, s.getBuildingName());
        value.put(Structure.BLOCK_UUID, s.getBlockUuid());
        value.put(Structure.BLOCK_NAME, s.getBlockName());
        value.put(Structure.CITY_UUID, s.getCityUuid());
        value.put(Structure.CITY_NAME, s.getCityName());
        value.put(Structure.UNIT_NAME, s.getUnitName());
        value.put(Structure.ADDRESS, s.getAddress());
        value.put(Structure.LON, s.getLon());
        value.put(Structure.LAT, s.getLat());
        value.put(Structure.PICTURE_WEB_PATH, s.getPictureWebPath());

        return value;
    }

    /**
     * The placeholder uuid and type passed to the constructor are overwritten by the first two
     * setters. Columns are looked up by name, so their order in the create statement does not
     * matter here.
     */
    private Search getSearchFromCursor(Cursor c) {
        Search s = new Search("", -1);

        s.setType(c.getInt(c.getColumnIndex(Structure.TYPE)));
        s.setUuid(c.getString(c.getColumnIndex(Structure.UUID)));
        s.setFloorUuid(c.getString(c.getColumnIndex(Structure.FLOOR_UUID)));
        s.setBuildingUuid(c.getString(c.getColumnIndex(Structure.BUILDING_UUID)));
        s.setBuildingName(c.getString(c.getColumnIndex(Structure.BUILDING_NAME)));
        s.setBlockUuid(c.getString(c.getColumnIndex(Structure.BLOCK_UUID)));
        s.setBlockName(c.getString(c.getColumnIndex(Structure.BLOCK_NAME)));
        s.setCityUuid(c.getString(c.getColumnIndex(Structure.CITY_UUID)));
        s.setCityName(c.getString(c.getColumnIndex(Structure.CITY_NAME)));
        s.setUnitName(c.getString(c.getColumnIndex(Structure.UNIT_NAME)));
        s.setAddress(c.getString(c.getColumnIndex(Structure.ADDRESS)));
        // Lon and lat come back as strings from their TEXT columns and are parsed into doubles.
        s.setLon(Double.valueOf(c.getString(c.getColumnIndex(Structure.LON))));
        s.setLat(Double.valueOf(c.getString(c.getColumnIndex(Structure.LAT))));
        s.setPictureWebPath(c.getString(c.getColumnIndex(Structure.PICTURE_WEB_PATH)));
        return s;
    }

    //-----------------------------------table structure-------------------------
    public static class Structure implements BaseColumns {
        public static final String TABLE_NAME = "search";

        public static final String _ID = "_id";
        public static final String UUID = "uuid";
        public static final String TYPE = "type";
        public static final String FLOOR_UUID = "floorUuid";
        public static final String BUILDING_UUID = "buildingUuid";
        public static final String BUILDING_NAME = "buildingName";
        public static final String BLOCK_UUID = "blockUuid";
        public static final String BLOCK_NAME = "blockName";
        public static final String CITY_UUID = "cityUuid";
        public static final String CITY_NAME = "cityName";
        public static final String UNIT_NAME = "unitName";
        public static final String ADDRESS = "address";
        public static final String LON = "lon";
        public static final String LAT = "lat";
        public static final String PICTURE_WEB_PATH = "pictureWebPath";

        /**
         * Defines the columns search2Value writes and getSearchFromCursor reads; _id is filled by
         * AUTOINCREMENT and is never read by this class.
         */
        public static final String TABLE_CARETE_SQL = "CREATE TABLE " + TABLE_NAME +
                "( " + _ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                TYPE + " INTEGER," +
                UUID + " TEXT," +
                FLOOR_UUID + " TEXT," +
                BUILDING_UUID + " TEXT," +
                BUILDING_NAME + " TEXT," +
                BLOCK_UUID + " TEXT," +
                BLOCK_NAME + " TEXT," +
                CITY_UUID + " TEXT," +
                CITY_NAME + " TEXT," +
                UNIT_NAME + " TEXT," +
                ADDRESS + " TEXT," +
                LAT + " TEXT," +
                LON + " TEXT," +
                PICTURE_WEB_PATH + " TEXT" + " );";

        /**
         * Every query, insert, update and delete in SearchTable goes to this URI, so the provider
         * behind it decides where the rows are actually stored.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + "com.mapout.provider" + "/" + TABLE_NAME);
    }
}
