// Stand-in for the Umeng analytics SDK, which no registry serves: records nothing, and reads
// online parameters from a local preferences file.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** Name of the SharedPreferences file that holds the online parameters. */
    public static final String ONLINE_PARAMS = "umeng_online_params";

    private MobclickAgent() {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEventBegin(Context context, String eventId, String label) {
    }

    public static void onEventEnd(Context context, String eventId, String label) {
    }

    /**
     * Returns the online parameter stored under key, or "" when there is none.
     */
    public static String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(ONLINE_PARAMS, Context.MODE_PRIVATE).getString(key, "");
    }
}
