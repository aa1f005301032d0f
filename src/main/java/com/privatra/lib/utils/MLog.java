package com.privatra.lib.utils;

import android.util.Log;

/** Log wrapper used across the app. */
public class MLog {

    public static void d(String tag, String msg) {
        // String.valueOf logs a null msg as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
