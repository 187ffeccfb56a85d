/*
 * Wraps a permission name; onGrant and onDeny are fixed to EmptyUnitAction.
 */
package unnamed

data class PermissionRequest(
    val permission: String
) {
    val onGrant: () -> Unit = EmptyUnitAction
    val onDeny: () -> Unit = EmptyUnitAction

    override fun toString(): String =
        "PermissionRequest(permission=$permission, onGrant=$onGrant, onDeny=$onDeny)"
}
