package unnamed

suspend fun ClawSettingsActivity2.collectDialogState() {
    // Suspends while collecting. Each emitted value goes to DialogStateCollector with mode 1.
    viewModel.m.a.collect(DialogStateCollector(this, 1))
}
