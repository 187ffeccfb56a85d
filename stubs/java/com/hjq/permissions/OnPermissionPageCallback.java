// Stand-in for the XXPermissions library (com.hjq.permissions): result of a trip to the settings page.
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    /** The user came back from the settings page with every permission granted. */
    void onGranted();

    /** The user came back and at least one permission is still missing. */
    default void onDenied() {
    }
}
