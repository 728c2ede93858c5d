package com.seltavio.xueweiyi.base;

import android.content.Context;

/**
 * App-wide constants, and the token read for code that has no activity at hand.
 */
public class ConstantValue {
    /**
     * Base URL of the backend, ending in "/". Runs and tests set it with -Dhost.url=...; the
     * default is the stub backend on this machine.
     */
    public static final String HOST_URL = System.getProperty("host.url", "http://127.0.0.1:8380/");

    /**
     * The one SharedPreferences file that holds the token, is_manage and the cached profiles.
     */
    public static final String SP_NAME = "xueweiyi";

    /**
     * Application context, set by BaseActivity.onCreate.
     */
    static Context appContext;

    public static String getToken() {
        return appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("token", "");
    }
}
