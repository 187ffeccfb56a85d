package unnamed

suspend fun ClawSettingsActivity2.collectDialogState() {
    // Suspends while collecting. Each write-off outcome goes to DialogStateCollector with mode 1.
    ClawWriteOff.results.collect(DialogStateCollector(this, 1))
}
