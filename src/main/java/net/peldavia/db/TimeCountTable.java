/*
 * Stores page-visit times through a content provider: insert writes a TimeCount's in time, out
 * time and page name as one new row, query reads every row back into TimeCount objects, and delete
 * removes rows by their time pair. No duplicate check is made, so inserting the same visit twice
 * stores two rows.
 */
package net.peldavia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.db.model.TimeCount;

/**
 * 时间统计表
 * <p>
 * 　记录页面的进入时间、离开时间和页面名
 * </p>
 */
public class TimeCountTable extends BaseTable<TimeCount> {

    public TimeCountTable(Context context) {
        super(context);
    }

    @Override
    public void insert(TimeCount timeCount) {
        context.getContentResolver().insert(Structure.CONTENT_URI, timeCount2Value(timeCount));
    }

    private ContentValues timeCount2Value(TimeCount t) {
        ContentValues value = new ContentValues();
        // The long times go into TEXT columns and are read back with getLong in
        // getTimeCountFromCursor.
        value.put(Structure.IN_TIME, t.getInTime());
        value.put(Structure.OUT_TIME, t.getOutTime());
        value.put(Structure.PAGE_NAME, t.getPageName());
        return value;
    }

    @Override
    public List<TimeCount> query() {
        List<TimeCount> list = new ArrayList<>();
        Cursor c = context.getContentResolver().query(Structure.CONTENT_URI, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                list.add(getTimeCountFromCursor(c));
            }
            c.close();
        }
        return list;
    }

    private TimeCount getTimeCountFromCursor(Cursor c) {
        long inTime = c.getLong(c.getColumnIndex(Structure.IN_TIME));
        long outTime = c.getLong(c.getColumnIndex(Structure.OUT_TIME));
        String pageName = c.getString(c.getColumnIndex(Structure.PAGE_NAME));
        return new TimeCount(inTime, outTime, pageName);
    }

    @Override
    public void delete(TimeCount timeCount) {
        // Rows are matched on both times but not on the page name, so every row sharing that in
        // and out time is removed. Each long is bound as its decimal text, e.g. 1500 becomes
        // "1500".
        String where = Structure.IN_TIME + " =? AND " + Structure.OUT_TIME + "=?";
        String[] whereArgs = {"" + timeCount.getInTime(), "" + timeCount.getOutTime()};

        context.getContentResolver().delete(Structure.CONTENT_URI, where, whereArgs);
    }

    public void deleteAll() {
        // A null selection removes every row in the table.
        context.getContentResolver().delete(Structure.CONTENT_URI, null, null);
    }

    @Override
    public void upDate(TimeCount oldT, TimeCount newT) {
        //un implement
    }

    //-----------------------------------table structure-------------------------

    public static class Structure implements BaseColumns {
        public static final String TABLE_NAME = "timeCount";

        public static final String _ID = "_id";
        public static final String IN_TIME = "inTime";
        public static final String OUT_TIME = "outTime";
        public static final String PAGE_NAME = "pageName";

        /**
         * _id is assigned by AUTOINCREMENT and never read back, so a TimeCount carries no row id
         * and delete has to match on its times.
         */
        public static final String TABLE_CARETE_SQL = "CREATE TABLE " + TABLE_NAME +
                "( " + _ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                IN_TIME + " TEXT," +
                OUT_TIME + " TEXT," +
                PAGE_NAME + " TEXT" + " );";

        /**
         * Same provider authority as SearchTable, with this table's name as the path.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + "com.mapout.provider" + "/" + TABLE_NAME);
    }
}
