/*
 * Runs a Runnable on the main thread.
 */
package com.qq.e.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

public final class l0 {
    private l0() {
    }

    public static void a(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
