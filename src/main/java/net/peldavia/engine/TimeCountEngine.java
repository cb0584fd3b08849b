/*
 * Measures how long a page stays open and stores each visit through TimeCountTable. A start
 * overload records the current time and the simple class name of the given Activity or Fragment.
 * stop reads the clock again and inserts a TimeCount with both timestamps and that name. The two
 * calls share inTime and pageName, so each page needs start before stop.
 */
package net.peldavia.engine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import net.peldavia.db.TimeCountTable;
import net.peldavia.db.model.TimeCount;

/**
 * 页面停留时长统计引擎
 * <p>
 * 打开页面时调用<code>start</code>方法，离开页面时调用<code>stop</code>方法
 *
 */
public class TimeCountEngine {
    /** 数据表操作工具 */
    private TimeCountTable countTable;
    /** 打开页面时间戳 */
    private long inTime;
    /** 页面名称 */
    private String pageName;

    /**
     * 时长统计引擎构造器
     *
     * @param context 上下文
     */
    public TimeCountEngine(Context context) {
        this.countTable = new TimeCountTable(context);
    }

    /**
     * 记录打开页面时刻的时间戳，页面名称——activity
     *
     * @param activity 页面所属的<code>activity</code>
     */
    public void start(Activity activity) {
        inTime = System.currentTimeMillis();
        pageName = activity.getClass().getSimpleName();
    }

    /**
     * 记录打开页面时刻的时间戳，页面名称——fragment
     *
     * @param fragment 页面所属的<code>fragment</code>
     */
    public void start(Fragment fragment) {
        inTime = System.currentTimeMillis();
        pageName = fragment.getClass().getSimpleName();
    }

    /** 记录关闭页面时刻的时间戳，将记录插入到数据表中 */
    public void stop() {
        long outTime = System.currentTimeMillis();
        // Without an earlier start, inTime is still 0 and pageName null, and that record is
        // inserted as is.
        countTable.insert(new TimeCount(inTime, outTime, pageName));
    }

}
