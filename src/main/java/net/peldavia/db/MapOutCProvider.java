/*
 * Serves the app's SQLite tables to content-resolver calls under the com.mapout.provider
 * authority. Each public operation rejects URIs the matcher does not know, maps the path to a
 * table with getTableNameByUri, runs on the single writable database opened in onCreate, and for
 * writes notifies observers of that URI. Query cursors register for those notifications, so a
 * write through the provider signals open cursors on the same URI. The static copy helpers move
 * single keys between ContentValues.
 */
package net.peldavia.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public final class MapOutCProvider extends ContentProvider {

	private SQLiteDatabase mDB;
	private SQLiteOpenHelper mSQLiteOpenHelper;

	/**
	 * Each registered path maps to a code that getTableNameByUri turns into the table of the same
	 * name.
	 */
	private static final UriMatcher URIMATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	private static final int URI_MATCH_CITY = 0;
	private static final int URI_MATCH_COLLECTION = 1;
	private static final int URI_MATCH_HISTORY = 2;
	private static final int URI_MATCH_IBEACON = 3;
	private static final int URI_MATCH_TIMECOUNT = 4;
	private static final int URI_MATCH_SEARCH = 5;
	
	static {
		URIMATCHER.addURI("com.mapout.provider",
				"city", URI_MATCH_CITY);
		URIMATCHER.addURI("com.mapout.provider",
				"collection", URI_MATCH_COLLECTION);
		URIMATCHER.addURI("com.mapout.provider",
				"history", URI_MATCH_HISTORY);
		URIMATCHER.addURI("com.mapout.provider",
				"iBeacon", URI_MATCH_IBEACON);
		URIMATCHER.addURI("com.mapout.provider",
				"timeCount", URI_MATCH_TIMECOUNT);
		URIMATCHER.addURI("com.mapout.provider",
				"search", URI_MATCH_SEARCH);
	}

	/**
	 * 根据Uri来得到table name
	 */
	private String getTableNameByUri(Uri uri) {
		String tableName = null;
		// A null or unknown URI yields null; the public methods throw on unknown URIs before
		// reaching that case.
		if (uri != null) {
			int match = URIMATCHER.match(uri);
			switch (match) {
			case URI_MATCH_CITY:
				tableName = "city";
				break;
			case URI_MATCH_COLLECTION:
				tableName = "collection";
				break;
			case URI_MATCH_HISTORY:
				tableName = "history";
				break;
			case UriMatcher.NO_MATCH:
				break;
			case URI_MATCH_IBEACON:
				tableName = "iBeacon";
				break;
			case URI_MATCH_TIMECOUNT:
				tableName = "timeCount";
				break;
			case URI_MATCH_SEARCH:
				tableName = "search";
				break;
			}
		}
		return tableName;
	}

	@Override
	public boolean onCreate() {
		// The shared DataHelper instance, built from the application context, supplies the one
		// database used by every call; onCreate reports failure only when no database is returned.
		mSQLiteOpenHelper = DataHelper.getInstance(getContext()
				.getApplicationContext());
		mDB = mSQLiteOpenHelper.getWritableDatabase();

		return mDB == null ? false : true;
	}

	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		if (URIMATCHER.match(url) == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URL");
		}
		int count = 0;
		count = mDB.delete(getTableNameByUri(url), where, whereArgs);
		// Observers of cursors registered on this URI are told to re-query.
		getContext().getContentResolver().notifyChange(url, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (URIMATCHER.match(uri) == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URL");
		}

		Uri rtUri = null;
		long rowId = 0;
		rowId = mDB.insert(getTableNameByUri(uri), null, values);
		if (rowId > 0L) {
			rtUri = ContentUris.withAppendedId(uri, rowId);
		}
		ContentResolver cr = getContext().getContentResolver();
		cr.notifyChange(uri, null);
		return rtUri;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// One transaction wraps all inserts; each insert still sends its own notification, and the
		// count returned is the array length even if some rows failed.
		mDB.beginTransaction();
		try {
			final int numValues = values.length;
			for (int i = 0; i < numValues; i++) {
				insert(uri, values[i]);
			}
			mDB.setTransactionSuccessful();
			return numValues;
		} finally {
			mDB.endTransaction();
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		if (URIMATCHER.match(uri) == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URL");
		}
		Cursor c = null;
		String tableName = getTableNameByUri(uri);
		// 生成SQL语句，仅用于日志输出
		String sql = SQLiteQueryBuilder.buildQueryString(false, tableName,
				projection, selection, null, null, sortOrder, null);
		Log.d("SQL", "" + sql);
		c = mDB.query(tableName, projection, selection, selectionArgs, null,
				null, sortOrder, null);
		// Ties the cursor to this URI so the notifyChange calls in insert, update and delete reach
		// its observers.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if (URIMATCHER.match(uri) == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URL");
		}
		String tableName = getTableNameByUri(uri);
		int rt = mDB.update(tableName, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return rt;
	}

	public static final void copyInteger(String key, ContentValues from,
			ContentValues to) {
		// Copies the key only when from holds a value getAsInteger can return; otherwise to is
		// left unchanged.
		Integer i = from.getAsInteger(key);
		if (i != null) {
			to.put(key, i);
		}
	}

	public static final void copyString(String key, ContentValues from,
			ContentValues to) {
		String s = from.getAsString(key);
		if (s != null) {
			to.put(key, s);
		}
	}

	public static final void copyStringWithDefault(String key,
			ContentValues from, ContentValues to, String defaultValue) {
		// If from lacks the key and to has none either, to gets defaultValue; if to already held
		// the key, that value is kept.
		copyString(key, from, to);
		if (!to.containsKey(key)) {
			to.put(key, defaultValue);
		}
	}

}
