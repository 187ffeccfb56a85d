package unnamed

/**
 * A one-off event of the claw chat page (show text or links, dismiss overlays, leave to intro...).
 */
abstract class ExpandItem
