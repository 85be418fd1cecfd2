// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): the served SDK fails the JVM's
// bytecode verifier under Robolectric. Written from the app's calls: it keeps each event in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** Events sent so far, oldest first: {eventId} or {eventId, label} or {eventId, copy of the map}. */
    public static final List<Object[]> EVENTS = Collections.synchronizedList(new ArrayList<Object[]>());

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(new Object[]{eventId});
    }

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add(new Object[]{eventId, label});
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        EVENTS.add(new Object[]{eventId, new HashMap<>(map)});
    }
}
