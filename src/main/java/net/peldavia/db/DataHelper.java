/*
 * Opens the SQLite file mapout.db at schema version 2 through one shared helper instance. onCreate
 * builds all six tables for a new database. onUpgrade migrates older files and rebuilds history
 * when coming from version 1.
 */
package net.peldavia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "mapout.db";
	
	private static final int VERSION = 2;

	private static DataHelper mInstance = null;

	private DataHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	/**
	 * synchronized so that concurrent first calls create one instance; later calls ignore their
	 * Context argument and return the first instance.
	 */
	public static synchronized DataHelper getInstance(Context context) {
		if (mInstance == null)

			mInstance = new DataHelper(context);

		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(CityTable.Structure.TABLE_CREATE_SQL);
		db.execSQL(CollectionTable.Structure.TABLE_CREATE_SQL);
		// The history statement must stay identical to the one in onUpgrade so that new and
		// upgraded databases end up with the same schema.
		db.execSQL("CREATE TABLE history( _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,type INTEGER,uuid TEXT,floorUuid TEXT,buildingUuid TEXT,buildingName TEXT,blockUuid TEXT,blockName TEXT,cityUuid TEXT,cityName TEXT,unitName TEXT,address TEXT,grade TEXT,lat TEXT,lon TEXT,pictureWebPath TEXT,mainLogo TEXT );");
		db.execSQL("CREATE TABLE iBeacon( _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,buildingUuid TEXT,floorPlanUuid TEXT,floorPlanName TEXT,lon TEXT,lat TEXT,major TEXT,minor TEXT,uuid TEXT,majorDecode TEXT,minorDecode TEXT,scanTime TEXT );");
		db.execSQL("CREATE TABLE timeCount( _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,inTime TEXT,outTime TEXT,pageName TEXT );");

        db.execSQL("CREATE TABLE search( _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,type INTEGER,uuid TEXT,floorUuid TEXT,buildingUuid TEXT,buildingName TEXT,blockUuid TEXT,blockName TEXT,cityUuid TEXT,cityName TEXT,unitName TEXT,address TEXT,lat TEXT,lon TEXT,pictureWebPath TEXT );");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs one pass per version step, so going from 1 to 2 runs a single pass that reaches
		// case 1.
		for (int i = oldVersion; i < newVersion; i++) {
			switch (oldVersion) {
			case 1:
				// 版本1的历史表缺少mainLogo列，迁移旧数据并补空值
				String temp_history = "history_temp_book";
				// Renaming first keeps the old rows while a new history table, now with a mainLogo
				// column, is created under the original name.
				db.execSQL("alter table " + DBConstant.HISTORY_TABLE + " rename to " + temp_history);
				db.execSQL("CREATE TABLE history( _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,type INTEGER,uuid TEXT,floorUuid TEXT,buildingUuid TEXT,buildingName TEXT,blockUuid TEXT,blockName TEXT,cityUuid TEXT,cityName TEXT,unitName TEXT,address TEXT,grade TEXT,lat TEXT,lon TEXT,pictureWebPath TEXT,mainLogo TEXT );");

				// select * supplies the old columns by position and '' fills mainLogo, so the old
				// columns must line up with the first sixteen columns of the new table.
				db.execSQL("insert into " + DBConstant.HISTORY_TABLE + " select *,'' from " + temp_history);
				db.execSQL("drop table " + temp_history);

				break;
			default:
				break;
			}
		}
	}
}
