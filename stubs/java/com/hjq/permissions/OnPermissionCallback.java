// Stand-in for the XXPermissions library (com.hjq.permissions): result of XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Called with the permissions that are granted; allGranted is true when none was refused. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** Called with the refused permissions; doNotAskAgain is true when the system no longer asks. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
