package unnamed

/**
 * 收集对话框展示状态流
 */
suspend fun collectState(activity: ClawSettingsActivity2) {
    // Suspends while collecting. Every emitted value goes to the collector created with code 3.
    activity.viewModel.showDialog.flow.collect(SettingsStateCollector(activity, 3))
}
