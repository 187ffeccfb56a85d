package unnamed

import kotlinx.coroutines.CoroutineScope

/** Whether the agent's state is being read again ([ProfileViewModel.statusFlow]); each change rebinds the page (DialogStateCollector kind 4). */
val ProfileViewModel.dialogState: FlowHolder<Boolean> get() = FlowHolder(statusFlow)

/** The started-lifecycle block that rebinds the quota on each subscribe-status change ([StateFlowCollector]). */
fun CollectorA(page: ClawSettingsActivity2): suspend CoroutineScope.() -> Unit = StateFlowCollector(page, null)

/** The started-lifecycle block that binds each quota the page's view model holds ([CollectAgentStateLambda]). */
fun CollectFlowLambda7(page: ClawSettingsActivity2): suspend CoroutineScope.() -> Unit = { CollectAgentStateLambda(page)(this) }

/** The page's Feishu channel state, the flow [FeishuFlowCollector] collects. */
val ClawSettingsActivity2.uiState: FlowHolder<BindState> get() = viewModel.channelStateFlow(Platform.FEISHU)

/** Collects this Feishu state through [collector], which binds each value to the page (kind 6). */
suspend fun FlowHolder<BindState>.collect(collector: FeishuFlowCollector) = collector.collect()
