package unnamed

/** Collects the fragment's status flow; the flow never completes. */
internal suspend fun HomeFragment2.collectStatus(): Nothing {
    // Returning Nothing relies on this collect never finishing normally.
    this.chatViewModel.statusFlow.collect(
        ViewStateCollector2(this, 1),
    )
}
