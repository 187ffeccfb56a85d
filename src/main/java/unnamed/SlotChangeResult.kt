package unnamed

/**
 * What adding or removing a script slot did: changed, nothing to change, or refused at the
 * smallest or largest count. ScriptDeleteAction branches on the ordinal (0 changed, 2 minimum).
 */
enum class SlotChangeResult {
    CHANGED,
    UNCHANGED,
    MIN_REACHED,
    MAX_REACHED,
}
