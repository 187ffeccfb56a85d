package unnamed

class PopupDismissAction2(private val popup: ScanActivity2, private val variant: Int) : Function0<Unit> {
    override fun invoke() {
        // Variant 0 only finishes the activity; any other variant also reports the "know" click
        // and clears the kept login ticket first.
        when (variant) {
            0 -> popup.hostActivity().finish()
            else -> {
                EventTracker.report(
                    "scan_login_unlogin_popup_click",
                    TrackParams.of("know", "buttonName", "button_name", "know")
                )
                popup.loginTicket = null
                popup.hostActivity().finish()
            }
        }
    }
}
