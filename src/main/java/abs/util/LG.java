package abs.util;

import android.util.Log;

/**
 * The library's log. Details (request bodies, crash details) are logged when the tag "abs" is
 * loggable at DEBUG, e.g. after "adb shell setprop log.tag.abs DEBUG".
 */
public class LG {

    private static final String TAG = "abs";

    private LG() {}

    public static boolean isLG() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
