package unnamed

data class PermissionRequest(
    val permission: String
) {
    /**
     * These are outside the constructor, so equals and hashCode compare only permission.
     */
    val onGrant: () -> Unit = MainHandlerProvider.defaultGrant
    val onDeny: () -> Unit = MainHandlerProvider.defaultDeny

    override fun toString(): String =
        "PermissionRequest(permission=$permission, onGrant=$onGrant, onDeny=$onDeny)"
}
