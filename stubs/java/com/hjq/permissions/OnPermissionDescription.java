// Stand-in for the XXPermissions library (com.hjq.permissions): a describer of a request; the app only passes it on.
package com.hjq.permissions;

public interface OnPermissionDescription {
}
