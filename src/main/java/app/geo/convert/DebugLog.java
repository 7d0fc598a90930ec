/*
 * Sends error messages to the Android log only while enabled is true.
 */
package app.geo.convert;

import android.util.Log;

public class DebugLog {

    public static boolean enabled = true;

    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
