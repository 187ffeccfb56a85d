/*
 * Feeds each FEISHU channel state into ClawSettingsCollector with selector 6.
 */
package unnamed

class FeishuFlowCollector(private val activity: ClawSettingsActivity2) {
    suspend fun collect() {
        activity.viewModel.channelStateFlow(Platform.FEISHU).flow.collect(ClawSettingsCollector(activity, 6))
    }
}
