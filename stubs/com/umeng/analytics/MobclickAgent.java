/*
 * Stand-in for Umeng analytics (com.umeng.analytics, an analytics service not rebuilt here): events
 * are only written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId, String label) {
        Log.i("MobclickAgent", eventId + " " + label);
    }
}
