// Stand-in for the XXPermissions library (com.hjq.permissions): sees the refused permissions of a request.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface OnPermissionInterceptor {
    /** Called before the callback's onDenied, with every permission asked for and those refused. */
    void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                 List<String> deniedPermissions, boolean doNotAskAgain);
}
