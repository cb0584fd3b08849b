/*
 * Caches a city list in the city table through the app's content provider, with a freshness stamp
 * kept through ObjectCacheUtil. insertAll bulk-inserts rows and stamps the current time. query
 * returns rows only while that stamp is under seven days old. The no-argument delete clears every
 * row and resets the stamp to 0, so the cache then reads as expired.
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
import net.peldavia.open.android.lib.model.City;
import net.peldavia.util.ObjectCacheUtil;

public class CityTable extends BaseTable<City> {

	public static final String CITY_UPDATE_TIME = "cityUpdateTime";

	public CityTable(Context context) {
		super(context);
	}

	@Override
	protected void insert(City city) {
		if (city != null) {
			ContentResolver resolver = context.getContentResolver();
			resolver.insert(Structure.CONTENT_URI, city2Value(city));
		}
	}

	/**
	 * Existing rows are kept, so calling this twice without delete() stores each city twice; a
	 * null or empty list writes nothing and leaves the stamp unchanged.
	 */
	public void insertAll(List<City> data) {
		if (data != null && !data.isEmpty()) {
			ContentValues[] cityContentValues = new ContentValues[data.size()];
			int i = 0;
			for (City city : data) {
				cityContentValues[i] = city2Value(city);
				i++;
			}
			ContentResolver resolver = context.getContentResolver();
			resolver.bulkInsert(Structure.CONTENT_URI, cityContentValues);
			ObjectCacheUtil.saveObject(context, CITY_UPDATE_TIME, System.currentTimeMillis());

		}
	}

	@Override
	public List<City> query() {
		List<City> cities = new ArrayList<City>();
		// With no stamp saved yet, the expiry check is skipped and the table is read as is; the
		// cast expects the stored object to be a Long.
		Object object = ObjectCacheUtil.readObject(context, CITY_UPDATE_TIME);
		if (object != null) {
			// Example: a stamp saved 8 days ago gives an age of 691,200,000 ms, above the
			// 604,800,000 ms limit, so an empty list is returned; after delete() the stamp is 0
			// and the age always exceeds the limit.
			long l = (long) object;
			// 缓存过期时返回空列表
			if (System.currentTimeMillis() - l > Constants.CACHE_LIMIT_TIME) {
				return cities;
			}
		}
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(Structure.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				City city = new City();
				city.setName(cursor.getString(cursor.getColumnIndex(Structure.NAME)));
				city.setPinYin(cursor.getString(cursor.getColumnIndex(Structure.PINYIN)));
				city.setUuid(cursor.getString(cursor.getColumnIndex(Structure.UUID)));
				city.setLat(cursor.getDouble(cursor.getColumnIndex(Structure.LAT)));
				city.setLon(cursor.getDouble(cursor.getColumnIndex(Structure.LON)));
				cities.add(city);
			}
			cursor.close();
		}
		return cities;
	}

	@Override
	protected void delete(City city) {
		if (city != null) {
			ContentResolver resolver = context.getContentResolver();
			resolver.delete(Structure.CONTENT_URI, Structure.UUID + " = ?", new String[] { city.getUuid() });
		}
	}

	/**
	 * Writing 0 as the stamp makes query() return an empty list until insertAll stamps again.
	 */
	public void delete() {
		ContentResolver resolver = context.getContentResolver();
		resolver.delete(Structure.CONTENT_URI, null, null);
		ObjectCacheUtil.saveObject(context, CITY_UPDATE_TIME, 0L);
	}

	@Override
	protected void upDate(City old, City current) {

	}

	/**
	 * _id is left out so that AUTOINCREMENT assigns it.
	 */
	private ContentValues city2Value(City city) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(Structure.NAME, city.getName());
		contentValues.put(Structure.PINYIN, city.getPinYin());
		contentValues.put(Structure.UUID, city.getUuid());
		contentValues.put(Structure.LAT, city.getLat());
		contentValues.put(Structure.LON, city.getLon());
		return contentValues;
	}

	public static class Structure implements BaseColumns {

		public static final String TABLE_NAME = DBConstant.CITY_TABLE;

		public static final Uri CONTENT_URI = Uri.parse("content://" + DBConstant.AUTHORITY + "/" + TABLE_NAME);

		public static final String _ID = "_id";
		public static final String NAME = "name";
		public static final String PINYIN = "pinyin";
		public static final String UUID = "uuid";
		public static final String LAT = "lat";
		public static final String LON = "lon";

		/**
		 * Column names must match the Structure constants used by city2Value and query;
		 * DataHelper.onCreate runs this statement.
		 */
		public static final String TABLE_CREATE_SQL = "CREATE TABLE city("
				+ " _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"

				+ "name TEXT," + "pinyin TEXT," + "uuid TEXT," + "lat DOUBLE," + "lon DOUBLE " +

				" );";
	}

}
