package unnamed

/**
 * A one-off event a page shows once: a toast (text or string resource), a dismiss, or the claw
 * chat's expired notice and its request to close open overlays.
 */
interface UiEvent {
    object ShowExpired : UiEvent

    object DismissOverlays : UiEvent
}

/** A toast of the string resource [resId], the same as [ToastRes]. */
typealias ToastResource = ToastRes

/** The page should dismiss (the memory page asks to clear all). */
object UiDismiss : UiEvent
