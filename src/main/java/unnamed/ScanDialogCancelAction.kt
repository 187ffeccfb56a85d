package unnamed

class ScanDialogCancelAction(private val page: ScanActivity2, private val variant: Int) : Function0<Unit> {
    override fun invoke() {
        // Variant 0 only finishes the activity; any other variant also reports the "know" click
        // and clears the kept login ticket first.
        when (variant) {
            0 -> page.hostActivity().finish()
            else -> {
                EventTracker.report(
                    "scan_login_unlogin_popup_click",
                    TrackParams.of("know", "buttonName", "button_name", "know")
                )
                page.loginTicket = null
                page.hostActivity().finish()
            }
        }
    }
}
