/*
 * Suspends while collecting the owner's view-model state and hands each value to a
 * MediaDetailFlowCollector.
 */
package unnamed

class StateCollector(val owner: ClawMediaDetailController) {

    suspend fun collect() {
        owner.getViewModel().state.collect(MediaDetailFlowCollector(owner, 0))
    }
}
