/*
 * Streams script generation over SSE and passes each non-null event, and any stream error, to
 * handlers built on the view model. After the stream ends, slots still GENERATING are closed
 * through markSlotFailed with an empty reason. A failure or ready event then follows, depending on
 * completedSlotIds, and a session refresh closes the run.
 */
package unnamed

import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch

/**
 * 以 SSE 流式生成脚本，流结束后收尾仍在生成中的槽位并更新页面状态。
 */
class FetchRecordsJob(
    /** 承载脚本生成策略与页面状态的 ViewModel 实例。 */
    private val repository: VideoScriptViewModel,
    /** 是否使用备用脚本接口。 */
    private val preferAlternate: Boolean,
    /** 脚本生成请求参数。 */
    private val params: Map<String, Any?>,
    /** 本轮参与生成的槽位列表。 */
    private val records: List<ScriptSlot>,
) {
    suspend fun run() {
        // 通知页面进入生成中状态。
        repository.eventChannel.emit(ScriptLoadingEvent)
        // The stream endpoint comes from the strategy: getDeviceId when preferAlternate is set,
        // otherwise getSessionId.
        val streamUrl = if (preferAlternate) repository.strategy.getDeviceId() else repository.strategy.getSessionId()
        @Suppress("UNCHECKED_CAST")
        callbackFlow<Any?> { carryVideoSseRequest(streamUrl, params as Map<String, Any>) }.catch { error ->
            CatchHandler(0, repository).handleError(error)
        }.collect { event ->
            if (event != null) EventRouterAdapter(0, repository).emit(event)
        }
        // 流结束后仍处于生成中的槽位统一以空结果收尾。
        records
            .filter { it.status == SlotStatus.GENERATING }
            .forEach { repository.markSlotFailed(it, "") }
        // A non-empty completedSlotIds is what reports failure here, and the event carries
        // firstFailReason.
        if (repository.completedSlotIds.isNotEmpty()) {
            repository.eventChannel.emit(ScriptFailed(
                repository.firstFailReason
            ))
        } else {
            repository.pendingSlotUpdate = null
            repository.eventChannel.emit(ScriptReadyState.INSTANCE)
        }
        // 会话结束后触发一次刷新。
        UserSessionManager.restartRefresh(false)
    }
}
