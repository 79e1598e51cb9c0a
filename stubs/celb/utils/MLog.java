/*
 * Stand-in for the ad SDK's logger, which can't be had here: writes to the Android log.
 */
package celb.utils;

import android.util.Log;

public class MLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
