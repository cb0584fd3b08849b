/*
 * Forwards analytics event IDs, such as those in UmengEvent, to MobclickAgent, optionally with a
 * map of string attributes.
 */
package net.peldavia.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 自定义统计工具
 */
public class UmengManager {
    //只添加事件，无附加内容
    public static void sendToUMeng(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    //添加事件附带相应Map信息
    public static void sendToUMengWithMap(Context context, String eventId, Map<String, String> value) {
        MobclickAgent.onEvent(context, eventId, value);
    }

    //把值的形式转换为map的形式
    public static void sendToUMengWithMapValue(Context context, String eventId, Map<String, String> map, Object value) {
        // Puts value's string form into the caller's own map, which must be mutable; a null value
        // becomes "null".
        map.put("__ct__", String.valueOf(value));
        MobclickAgent.onEvent(context, eventId, map);
    }
}
