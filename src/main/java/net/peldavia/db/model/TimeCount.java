/*
 * Holds one page visit; its fields are set only in the constructor and have no setters, so a
 * TimeCount does not change once built. TimeCountTable maps the three fields to its columns, and
 * toString shows both times through TimeUtil.getDate rather than as raw longs.
 */
package net.peldavia.db.model;

import net.peldavia.util.TimeUtil;

/**
 * 时间类
 * <p>
 * 保存页面的停留时间，包括：inTime,outTime（页面进入和离开时间）
 * , pageName(所在页面)
 * </p>
 */
public class TimeCount {

    private long inTime;

    private long outTime;

    private String pageName;


    public TimeCount(long inTime, long outTime, String pageName) {
        this.inTime = inTime;
        this.outTime = outTime;
        this.pageName = pageName;
    }

    public long getInTime() {
        return inTime;
    }

    public long getOutTime() {
        return outTime;
    }

    public String getPageName() {
        return pageName;
    }

    @Override
    public String toString() {
        return "TimeCount{" +
                "inTime=" + TimeUtil.getDate(inTime) +
                ", outTime=" + TimeUtil.getDate(outTime) +
                ", pageName='" + pageName + '\'' +
                '}';
    }
}
