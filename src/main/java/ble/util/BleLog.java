/*
 * Sends error, info and warning messages through the xlog Log class under one shared static tag;
 * setting enabled to false silences every call, and null messages are skipped.
 */
package ble.util;

import com.tencent.mars.xlog.Log;

public final class BleLog {
    public static boolean enabled = true;
    public static String tag = "FastBle";

    public static void error(String msg) {
        if (enabled && msg != null) {
            Log.e(tag, msg);
        }

    }

    public static void info(String msg) {
        if (enabled && msg != null) {
            Log.i(tag, msg);
        }

    }

    public static void warn(String msg) {
        if (enabled && msg != null) {
            Log.w(tag, msg);
        }

    }
}
