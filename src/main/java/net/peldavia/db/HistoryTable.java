/*
 * Stores and reads visit-history records through the content provider at Structure.CONTENT_URI,
 * converting between History objects, ContentValues and Cursor rows. Every row carries a type, and
 * the instance field type scopes most lookups: insert sets it from the record, the uuid and city
 * queries filter on it, and the no-argument query returns all rows only while it is still -1.
 * Inserting first deletes any row with the same uuid and type, so each uuid and type pair written
 * here keeps one row. Rows can also be turned into Block or Building models, the latter with a
 * distance from the current position.
 */
package net.peldavia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.common.Position;
import net.peldavia.db.model.History;
import net.peldavia.open.android.lib.model.Block;
import net.peldavia.open.android.lib.model.Building;
import net.peldavia.util.MapUtil;

public class HistoryTable extends BaseTable<History> {

	/**
	 * Type filter shared by the query methods. A value of -1 means no filter for query(), but
	 * querySingleByUuid and query(String) still bind it, so they match only rows whose type column
	 * is -1 until setType or insert changes it.
	 */
	private int type = -1;

	public HistoryTable(Context context) {
		super(context);
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void insert(History history) {
		// Setting the filter first makes querySingleByUuid look for an existing row of this
		// record's type; it also leaves later queries on this instance filtered to that type.
		this.type = history.getType();
		History qHistory =querySingleByUuid(history.getUuid());
		// An existing row with the same uuid and type is removed so the insert below replaces it
		// instead of adding a second copy.
		if (qHistory != null) {
			delete(qHistory);
		}
		context.getContentResolver().insert(Structure.CONTENT_URI,history2Value(history));
	}
	
	public History querySingleByUuid(String uuid) {
		String selection = Structure.UUID + " = ? AND " + Structure.TYPE + " =? " ;
		String[] selectionArgs = {uuid,type+""};
		Cursor c = context.getContentResolver().query(Structure.CONTENT_URI, null, selection, selectionArgs, null);
		History historyFromCursor = null;
		if (c != null) {
			// Only the first matching row is read; null is returned when nothing matches or the
			// resolver gives no cursor.
			if (c.moveToNext()) {
				historyFromCursor = getHistoryFromCursor(c);
			}
			c.close();
		}
		return historyFromCursor;
	}
	

	/**
	 * Returns every row of the given city that also has the current filter type, in provider
	 * order; the list is empty when nothing matches or the cursor is null.
	 */
	public List<History> query(String cityUuid) {
		List<History> list = new ArrayList<History>();
		String selection = Structure.CITY_UUID + " = ? AND " + Structure.TYPE + " =? " ;
		String[] selectionArgs = {cityUuid,type+""};
		Cursor c = context.getContentResolver().query(Structure.CONTENT_URI,
				null, selection, selectionArgs, null);
		if (c != null) {
			while (c.moveToNext()) {
				list.add(getHistoryFromCursor(c));
			}
			c.close();
		}
		return list;
	}

	@Override
	public List<History> query() {
		List<History> list = new ArrayList<History>();
		Cursor c;
		// With no type set, rows of every type are returned; otherwise only rows of the filter
		// type.
		if(-1 ==type){
			c = context.getContentResolver().query(Structure.CONTENT_URI,null, null, null, null);
		}else{
			c = context.getContentResolver().query(Structure.CONTENT_URI,
					null, Structure.TYPE + " = ?", new String[]{type+""}, null);
		}
		if (c != null) {
			while (c.moveToNext()) {
				list.add(getHistoryFromCursor(c));
			}
			c.close();
		}
		return list;
	}

	@Override
	public void delete(History history) {
		// Uses the record's own type, not the field, so a record of any type can be deleted
		// whatever filter is set.
		String where = Structure.UUID + " =? AND " + Structure.TYPE + "=?";
		String[] whereArgs = { history.getUuid(),history.getType()+"" };
		context.getContentResolver().delete(Structure.CONTENT_URI, where, whereArgs);
	}
	

	public void deleteAll(int type) {
		// -1 wipes the whole table; any other value removes only rows of that type. The parameter
		// shadows the field, which is left unchanged.
		if(-1 ==type){
			context.getContentResolver().delete(Structure.CONTENT_URI,null, null);
		}else{
			String where =Structure.TYPE + "=?";
			String[] whereArgs = { type+"" };
			context.getContentResolver().delete(Structure.CONTENT_URI,where, whereArgs);
		}
		
	}

	@Override
	public void upDate(History oldT,History newT){
		// oldT is not used: the row is located by newT's uuid and type, so changing either in newT
		// targets a different row instead of renaming the old one. All columns are overwritten
		// from newT.
		String where = Structure.UUID + "=? AND " + Structure.TYPE + "=?";
		String[] whereArgs = { newT.getUuid(), newT.getType() + "" };
		context.getContentResolver().update(Structure.CONTENT_URI,
				history2Value(newT), where, whereArgs);
	}

	/**
	 * Copies the block-related columns into a new Block, with the picture path becoming the logo;
	 * floor, building and city fields are not carried over.
	 */
	public Block changeHistory2Block(History history) {
		Block block = new Block();
		block.setLogo(history.getPictureWebPath());
		block.setAddress(history.getAddress());
		block.setName(history.getBlockName());
		block.setGrade(history.getGrade());
		block.setUuid(history.getBlockUuid());
		block.setLat(history.getLat());
		block.setLon(history.getLon());
		return block;
	}

	public Building changeHistory2Building(History history) {
		Building b = new Building();
		b.setPictureWebPath(history.getMainLogo());
		b.setAddress(history.getAddress());
		b.setName(history.getBuildingName());
		b.setUuid(history.getBuildingUuid());
		b.setLat(history.getLat());
		b.setLon(history.getLon());
		b.setCityName(history.getCityName());
		// Distance from the stored point to Position's current position, truncated toward zero by
		// the int cast, so 152.9 becomes 152.
		int distance = (int) MapUtil.getDistance(history.getLat(),
				history.getLon(), Position.getCurrentPosition().getLat(),
				Position.getCurrentPosition().getLon());
		b.setDis(distance);
		return b;
	}

	/**
	 * Maps every column except _ID, which the database assigns; lat and lon are put as numbers but
	 * land in TEXT columns.
	 */
	private ContentValues history2Value(History history) {
		ContentValues value = new ContentValues();
		value.put(Structure.TYPE, history.getType());
		value.put(Structure.UUID, history.getUuid());
		value.put(Structure.FLOOR_UUID, history.getFloorUuid());
		value.put(Structure.BUILDING_UUID, history.getBuildingUuid());
		value.put(Structure.BUILDING_NAME, history.getBuildingName());
		value.put(Structure.BLOCK_UUID, history.getBlockUuid());
		value.put(Structure.BLOCK_NAME, history.getBlockName());
		value.put(Structure.CITY_UUID, history.getCityUuid());
		value.put(Structure.CITY_NAME, history.getCityName());
		value.put(Structure.UNIT_NAME, history.getUnitName());
		value.put(Structure.ADDRESS, history.getAddress());
		value.put(Structure.LON, history.getLon());
		value.put(Structure.LAT, history.getLat());
		value.put(Structure.PICTURE_WEB_PATH, history.getPictureWebPath());
		value.put(Structure.GRADE, history.getGrade());
		value.put(Structure.MAIN_LOGO, history.getMainLogo());

		return value;
	}

	private History getHistoryFromCursor(Cursor c) {
		History history = new History("", -1);
		history.setType(c.getInt(c.getColumnIndex(Structure.TYPE)));
		history.setUuid(c.getString(c.getColumnIndex(Structure.UUID)));
		history.setFloorUuid(c.getString(c.getColumnIndex(Structure.FLOOR_UUID)));
		history.setBuildingUuid(c.getString(c.getColumnIndex(Structure.BUILDING_UUID)));
		history.setBuildingName(c.getString(c.getColumnIndex(Structure.BUILDING_NAME)));
		history.setBlockUuid(c.getString(c.getColumnIndex(Structure.BLOCK_UUID)));
		history.setBlockName(c.getString(c.getColumnIndex(Structure.BLOCK_NAME)));
		history.setCityUuid(c.getString(c.getColumnIndex(Structure.CITY_UUID)));
		history.setCityName(c.getString(c.getColumnIndex(Structure.CITY_NAME)));
		history.setUnitName(c.getString(c.getColumnIndex(Structure.UNIT_NAME)));
		history.setAddress(c.getString(c.getColumnIndex(Structure.ADDRESS)));
		// lon and lat come back as strings because the schema stores them as TEXT, so they are
		// parsed here; a NULL in either column makes Double.valueOf throw.
		history.setLon(Double.valueOf(c.getString(c.getColumnIndex(Structure.LON))));
		history.setLat(Double.valueOf(c.getString(c.getColumnIndex(Structure.LAT))));
		history.setPictureWebPath(c.getString(c.getColumnIndex(Structure.PICTURE_WEB_PATH)));
		history.setGrade(c.getString(c.getColumnIndex(Structure.GRADE)));
		history.setMainLogo(c.getString(c.getColumnIndex(Structure.MAIN_LOGO)));
		return history;
	}

	/**
	 * Column names, provider URI and CREATE TABLE statement for the history table; the URI's last
	 * segment "history" is what the provider matches to route calls to this table.
	 */
	public static class Structure implements BaseColumns {

		public static final String TABLE_NAME = "history";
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
		public static final String GRADE = "grade";
		public static final String LAT = "lat";
		public static final String LON = "lon";
		public static final String PICTURE_WEB_PATH = "pictureWebPath";
		public static final String MAIN_LOGO = "mainLogo";
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.mapout.provider/" + TABLE_NAME);

		/**
		 * No column besides _ID is unique, so keeping one row per uuid and type rests on insert's
		 * delete-before-insert.
		 */
		public static final String TABLE_CARETE_SQL = "CREATE TABLE "
				+ TABLE_NAME + "( " + _ID
				+ " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+TYPE + " INTEGER," + UUID + " TEXT," + FLOOR_UUID + " TEXT,"
				+ BUILDING_UUID + " TEXT," + BUILDING_NAME + " TEXT,"
				+ BLOCK_UUID + " TEXT," + BLOCK_NAME + " TEXT," + CITY_UUID + " TEXT,"
				+ CITY_NAME + " TEXT," +UNIT_NAME + " TEXT," + ADDRESS + " TEXT,"+ GRADE + " TEXT,"
				+ LAT + " TEXT," + LON + " TEXT," + PICTURE_WEB_PATH + " TEXT,"+MAIN_LOGO + " TEXT" + " );";

	}

}
