/*
 * Immutable bundle of the message list, an in-flight flag and per-key think-expanded flags.
 */
package unnamed

data class ListSnapshot(
    val messages: List<PptDraftState>,
    val inflight: Boolean,
    val thinkExpanded: Map<String, Boolean>
)
