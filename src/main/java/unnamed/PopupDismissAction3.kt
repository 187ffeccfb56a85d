package unnamed

/**
 * Every variant acts on the shared PermissionRequester popup; when no popup exists, the call does
 * nothing.
 */
class PopupDismissAction3(private val index: Int) : () -> Unit {
    override fun invoke() {
        // Every variant dismisses the popup
        when (index) {
            0, 1, 2, 3 -> PermissionRequester.popupWindow?.dismiss()
        }
    }

    companion object {
        @JvmField val dismissFirst = PopupDismissAction3(0)
        @JvmField val dismissSecond = PopupDismissAction3(1)
        @JvmField val dismissThird = PopupDismissAction3(2)
        @JvmField val dismissFourth = PopupDismissAction3(3)

        /** The plain dismissal of the permission popup (the settings dialog's cancel). */
        @JvmField val INSTANCE = dismissFirst
    }
}
