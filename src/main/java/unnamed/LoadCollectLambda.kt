package unnamed

// Collects the channel's state flow; collect never returns normally.
suspend fun ClawSettingsView.collectChannel() {
    val flow = ProfileViewModel.channelStateFlow(channel)
    // Tag 7 and this view are handed to TaggedCollector for every emission.
    flow.flow.collect(TaggedCollector(7, this))
}
