/*
 * Formats a duration in seconds and a timestamp in milliseconds as display text.
 */
package net.peldavia.util;

import android.text.format.DateUtils;

import net.peldavia.open.android.lib.init.InitOption;

/**
 * 时间工具类
 */
public class TimeUtil {
    /**获取时间文本(### 分钟/ 小时  ### 分钟)*/
    public static String getTimeTxt(int time){
        String timeTxt="";
        // Leftover seconds are dropped: 59 gives 0 minutes, and 3725 gives 1 hour 2 minutes.
        if(time<3600){
            timeTxt=time/60+"分钟";
        }else{
            timeTxt=time/3600+"小时"+(time%3600)/60+"分钟";
        }
        return timeTxt;
    }

    public static String getDate(long millis){
        int flags;
        // A timestamp from today shows only the 24-hour time; any other day shows only the date,
        // formatted with the context held by InitOption.
        if (DateUtils.isToday(millis)){
            flags= DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR;
        }else {
            flags=DateUtils.FORMAT_SHOW_DATE;
        }
        return DateUtils.formatDateTime(InitOption.getInstance().getContext(),millis,flags);
    }
}
