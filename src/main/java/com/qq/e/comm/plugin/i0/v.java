/*
 * Statistics events of the ad SDK. The statistics service is not part of this program, so each
 * event, its value and its attributes go to the log.
 */
package com.qq.e.comm.plugin.i0;

import android.util.Log;

public final class v {
    private static final String TAG = "Stats";

    private v() {
    }

    public static void a(int event, Object context, Integer value) {
        Log.i(TAG, "event " + event + " value " + value);
    }

    public static void b(int event, Object context, Integer value, f attributes) {
        Log.i(TAG, "event " + event + " value " + value + " attributes " + attributes);
    }
}
