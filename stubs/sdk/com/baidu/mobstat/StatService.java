// Stand-in for the Baidu mobile statistics SDK: page and event reports are written to the log
// (tag "StatService") instead of being sent to the statistics service.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public final class StatService {
    private static final String TAG = "StatService";

    private StatService() {
    }

    /** An activity came to the front. */
    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    /** An activity left the front. */
    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }

    /** A page (e.g. a fragment) named pageName became visible. */
    public static void onPageStart(Context context, String pageName) {
        Log.i(TAG, "onPageStart " + pageName);
    }

    /** The page named pageName stopped being visible. */
    public static void onPageEnd(Context context, String pageName) {
        Log.i(TAG, "onPageEnd " + pageName);
    }

    /** One occurrence of the event eventId, with a free-text label. */
    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "onEvent " + eventId + " label=" + label);
    }
}
