// Stand-in for the Umeng analytics SDK's MobclickAgent: events, errors and page times are written
// to the log only; nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }

    public static void reportError(Context context, String error) {
        Log.d(TAG, "error " + error);
    }

    public static void reportError(Context context, Throwable error) {
        Log.d(TAG, "error", error);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
