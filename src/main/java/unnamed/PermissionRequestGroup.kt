package unnamed

import com.hjq.permissions.XXPermissions

/** One permission request in the making: the XXPermissions request and the items it asks for, in order. */
class PermissionRequestGroup(val xxPermissions: XXPermissions) {
    val requests = ArrayList<PermissionItem>()
}
