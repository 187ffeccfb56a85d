package unnamed

/**
 * A one-off event of the claw chat page (show text or links, dismiss overlays, leave to intro...).
 */
abstract class ExpandItem {
    /** The shown conversation is gone from the server; the page falls back to a new chat. */
    object FailureState : ExpandItem()
}
