/*
 * Caches beacon records per building or floor plan through the content provider at
 * Structure.CONTENT_URI. The list insert replaces all rows that share the first beacon's building
 * uuid or floor-plan uuid, using the keyed query as an existence check and the keyed delete to
 * clear them. Rows map to and from MIBeacon field by field, with every numeric value stored as
 * TEXT and parsed back on read. Callers work through the list insert, the keyed query and the
 * keyed delete.
 */
package net.peldavia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.db.model.MIBeacon;

public class IBeaconTable extends BaseTable<MIBeacon> {

	public IBeaconTable(Context context) {
		super(context);
	}
	
	@Override
	protected void insert(MIBeacon t) {		
	}
	
	/**
	 * beaconList must be non-empty, since the key comes from get(0), which throws on an empty
	 * list. Only the first element's key is used for clearing, so beacons with another building or
	 * floor key are inserted without their old rows being removed.
	 */
	public void insert(List<MIBeacon> beaconList,boolean isByBuildingUuid) {
		String buildingUuid = beaconList.get(0).getBuildingUuid();
		String floorUuid = beaconList.get(0).getFloorPlanUuid();
		List<MIBeacon> beanList2;
		if (isByBuildingUuid) {
			// isJustCheck true reads at most one row, enough to tell whether any rows exist for
			// the key.
			beanList2 = query(buildingUuid,true,true);
		} else {
			beanList2 = query(floorUuid,false,true);
		}
		// When rows exist for the key, all of them are removed so the new list replaces the stored
		// set rather than adding to it.
		if(beanList2.size() != 0) {
			if (isByBuildingUuid) {
				delete(buildingUuid,true);
			} else {
				delete(floorUuid,false);
			}
		}
		ContentValues values = new ContentValues();
		for (MIBeacon iBeacon : beaconList) {
			values.clear();
			values = iBeacon2Value(iBeacon);
			context.getContentResolver().insert(Structure.CONTENT_URI, values);
		}
	}

	/**
	 * Selects by building uuid, or by floor-plan uuid when isBuildingUuid is false. With
	 * isJustCheck the list holds at most the first match, otherwise all matches; an empty list
	 * means none were found or the cursor was null.
	 */
	public List<MIBeacon> query(String uuid,boolean isBuildingUuid,boolean isJustCheck) {
		List<MIBeacon> beaconList = new ArrayList<MIBeacon>();
		String selection;
		if(isBuildingUuid) {
			selection = Structure.BUILDING_UUID +"=?";
		}else{
			selection = Structure.FLOOR_PLAN_UUID +"=?";
		}
		String[] selectionArgs = {uuid};
		Cursor c = context.getContentResolver().query(Structure.CONTENT_URI, null, selection, selectionArgs, null);
		if (c != null) {
			if(isJustCheck) {
				if (c.moveToNext()) {
					beaconList.add(getIBeaconFromCursor(c));
				}
				c.close();
			}else{
				while(c.moveToNext()){
					beaconList.add(getIBeaconFromCursor(c));
				}
				c.close();
			}
		}
		return beaconList;
	}
	

	@Override
	protected List<MIBeacon> query() {
		return null;
	}

	@Override
	protected void delete(MIBeacon t) {
	
	}
	
	/**
	 * Removes every row whose building uuid, or floor-plan uuid when isBuildingUuid is false,
	 * equals key.
	 */
	public void delete(String key,boolean isBuildingUuid)  {
		String where;
		if(isBuildingUuid) {
			 where = Structure.BUILDING_UUID +"=?";
		}else{
			 where = Structure.FLOOR_PLAN_UUID +"=?";
		}
		String[] selectionArgs = {key};
		context.getContentResolver().delete(Structure.CONTENT_URI, where, selectionArgs);
	}

	@Override
	public void upDate(MIBeacon oldT,MIBeacon newT){
		
	}

	/**
	 * Writes every field except _ID; the numeric fields go into TEXT columns.
	 */
	private ContentValues iBeacon2Value(MIBeacon iBeacon){
		ContentValues values = new ContentValues();
		values.put(Structure.BUILDING_UUID, iBeacon.getBuildingUuid());
		values.put(Structure.FLOOR_PLAN_UUID, iBeacon.getFloorPlanUuid());
		values.put(Structure.FLOOR_PLAN_NAME, iBeacon.getFloorPlanName());		
		values.put(Structure.LON, iBeacon.getLon());
		values.put(Structure.LAT, iBeacon.getLat());
		values.put(Structure.MAJOR, iBeacon.getMajor());
		values.put(Structure.MINOR, iBeacon.getMinor());
		values.put(Structure.UUID, iBeacon.getUuid());
		values.put(Structure.MAJOR_DECODE, iBeacon.getMajorDecode());
		values.put(Structure.MINOR_DECODE, iBeacon.getMinorDecode());
		values.put(Structure.SCAN_TIME, iBeacon.getScanTime());
		return values;
	}
	
	private MIBeacon getIBeaconFromCursor(Cursor c) {
		MIBeacon iBeacon = new MIBeacon();
		iBeacon.setBuildingUuid(c.getString(c.getColumnIndex(Structure.BUILDING_UUID)));
		iBeacon.setFloorPlanName(c.getString(c.getColumnIndex(Structure.FLOOR_PLAN_NAME)));
		iBeacon.setFloorPlanUuid(c.getString(c.getColumnIndex(Structure.FLOOR_PLAN_UUID)));
		iBeacon.setLon(Double.valueOf(c.getString(c.getColumnIndex(Structure.LON))));
		iBeacon.setLat(Double.valueOf(c.getString(c.getColumnIndex(Structure.LAT))));
		// Numeric fields come back as strings and are parsed with valueOf, which throws if the
		// column is NULL or not a number.
		iBeacon.setMajor(Long.valueOf(c.getString(c.getColumnIndex(Structure.MAJOR))));
		iBeacon.setMinor(Long.valueOf(c.getString(c.getColumnIndex(Structure.MINOR))));
		iBeacon.setUuid(c.getString(c.getColumnIndex(Structure.UUID)));
		iBeacon.setMajorDecode(Long.valueOf(c.getString(c.getColumnIndex(Structure.MAJOR_DECODE))));
		iBeacon.setMinorDecode(Long.valueOf(c.getString(c.getColumnIndex(Structure.MINOR_DECODE))));
		iBeacon.setScanTime(Long.valueOf(c.getString(c.getColumnIndex(Structure.SCAN_TIME))));
		return iBeacon;
	}
	
	public static class Structure implements BaseColumns {

		public static final String TABLE_NAME = "iBeacon";
		public static final String BUILDING_UUID ="buildingUuid";
		public static final String FLOOR_PLAN_UUID ="floorPlanUuid";
		public static final String FLOOR_PLAN_NAME ="floorPlanName";
		public static final String LON ="lon";
		public static final String LAT ="lat";
		public static final String MAJOR ="major";
		public static final String MINOR ="minor";
		public static final String UUID ="uuid";        
		public static final String MAJOR_DECODE ="majorDecode";
		public static final String MINOR_DECODE ="minorDecode";
		public static final String SCAN_TIME = "scanTime";
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.mapout.provider/" + TABLE_NAME);

		/**
		 * No column is unique, so replacing a building's or floor's beacons depends on insert's
		 * delete-by-key.
		 */
		public static final String TABLE_CARETE_SQL = "CREATE TABLE "
				+ TABLE_NAME + "( " + _ID
				+ " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ BUILDING_UUID + " TEXT," + FLOOR_PLAN_UUID + " TEXT," + FLOOR_PLAN_NAME + " TEXT,"
				+ LON + " TEXT," + LAT + " TEXT," + MAJOR + " TEXT,"
				+ MINOR + " TEXT," + UUID + " TEXT," + MAJOR_DECODE + " TEXT,"
				+ MINOR_DECODE + " TEXT," +SCAN_TIME+ " TEXT"+ " );";
	}

}
