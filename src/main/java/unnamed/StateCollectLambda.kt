package unnamed

// Collects the holder's shared flow; collect never returns normally.
suspend fun FooterHolder.collectState() {
    val stateFlow = holder.stateHolder.flow
    // This holder goes to FlowDispatcher with tag 0, so it receives each emission.
    stateFlow.collect(FlowDispatcher(this, 0))
}
