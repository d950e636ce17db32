/* Plain stand-in for Tencent MTA's reporting (MTA is not served): nothing is sent; events are kept in a list. */
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class StatService {
    /** "resume", "pause" or the event id, with its properties, in call order. */
    public static final List<Object[]> events = new ArrayList<>();

    public static void onResume(Context context) { events.add(new Object[]{"resume", null}); }

    public static void onPause(Context context) { events.add(new Object[]{"pause", null}); }

    public static void trackCustomKVEvent(Context context, String event, Properties prop) {
        events.add(new Object[]{event, prop});
    }
}
