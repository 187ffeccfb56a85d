// Stand-in for the XXPermissions library (com.hjq.permissions): told when a request flow has ended.
package com.hjq.permissions;

public interface OnPermissionFlowCallback {
    void onRequestPermissionFinish();
}
