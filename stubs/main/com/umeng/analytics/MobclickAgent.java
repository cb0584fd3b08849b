// Stand-in for the Umeng analytics agent (a reporting service): events are only recorded in
// memory; getEvents is a test-only reader.
package com.umeng.analytics;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<Map.Entry<String, Map<String, String>>> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Map<String, String> copy = map == null ? null : new HashMap<>(map);
        synchronized (events) {
            events.add(new AbstractMap.SimpleImmutableEntry<>(eventId, copy));
        }
    }

    /** Test hook: (event id, copy of its map or null) for each event so far, oldest first. */
    public static List<Map.Entry<String, Map<String, String>>> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
