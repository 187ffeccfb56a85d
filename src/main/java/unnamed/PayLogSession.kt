package unnamed

/** A caller's log session handed along with device-info reads; it carries no state of its own. */
class PayLogSession
