// Stand-in for the XXPermissions library (com.hjq.permissions): a host factory for a request; the app only passes it on.
package com.hjq.permissions;

public interface PermissionFragmentFactory {
}
