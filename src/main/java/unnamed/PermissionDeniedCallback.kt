package unnamed

/**
 * Told when a permission request ends with a denial; shouldShowRationale is true while the system
 * may still ask for a denied permission again (it was not denied for good).
 */
fun interface PermissionDeniedCallback {
    fun onDenied(shouldShowRationale: Boolean)
}
