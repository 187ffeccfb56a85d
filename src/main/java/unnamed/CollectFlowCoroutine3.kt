/*
 * Collects the doc session state with DocStateCollector (tag 1) and never returns.
 */
package unnamed

class CollectFlowCoroutine3(private val owner: SlidesDocFragment) {
    suspend fun run(): Nothing {
        owner.docViewModel.session.state.collect(DocStateCollector(owner, 1))
    }
}
