/*
 * Decides whether the current process counts as the main one, caching the process name in a static
 * field once a lookup returns it.
 */
package com.tools.pay;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class ProcessChecker {

    public static String processName;

    public static boolean isMainProcess(Context context) {
        if (TextUtils.isEmpty(processName)) {
            processName = Application.getProcessName();
        }
        Log.e("", "process name : " + processName);
        String mainProcessName = context.getPackageName();
        // True when the name is unknown, lacks the package prefix, or equals it; e.g. com.a:push
        // under package com.a gives false.
        return TextUtils.isEmpty(processName) || !processName.startsWith(mainProcessName) || mainProcessName.equals(processName);
    }
}
