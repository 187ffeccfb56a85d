/*
 * Acts on a ShareCommand by its ordinal: ordinal 0 suspends while it collects upstream into the
 * target, and ordinal 2 returns the target to its initial state.
 */
package unnamed

class FlowCollectCoroutine(
    val upstream: UpstreamFlow,
    val target: SharedFlowTarget,
    val initialValue: Any?
) {
    suspend operator fun invoke(command: ShareCommand) {
        val ordinal = command.ordinal
        if (ordinal != 0) {
            // Only the third command resets or re-emits; the others do nothing
            if (ordinal == 2) {
                // Reference check against the EMPTY_MARKER sentinel: if it matches, the cache is
                // cleared rather than the marker itself being emitted.
                if (initialValue === FlowSymbols.EMPTY_MARKER) {
                    target.resetCache()
                } else {
                    target.emitValue(initialValue)
                }
            }
        } else {
            upstream.collect(target)
        }
    }
}
