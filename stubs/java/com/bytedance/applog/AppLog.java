// Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog): keeps its settings and logs locally; it reports nothing.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public final class AppLog {
    private static boolean encryptAndCompress;
    private static volatile InitConfig config;
    private static volatile Context context;

    private AppLog() {
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig config) {
        AppLog.context = context.getApplicationContext();
        AppLog.config = config;
        Log.i("AppLog", "init aid=" + config.getAid() + " channel=" + config.getChannel());
    }

    public static boolean hasStarted() {
        return config != null;
    }

    /** Writes the message to the device log. */
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
