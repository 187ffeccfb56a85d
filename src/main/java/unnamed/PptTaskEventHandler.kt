package unnamed

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.solrodor.kmzs.R

/**
 * 分发 [PptTaskEvent]:
 * - [PptTaskDone] → 跳结果页
 * - [PptConfirmEvent] → 弹积分确认弹窗
 * - [PptTaskFailed] 中非 9112/9405 的错误码 → 转发给 [RequestErrorHandler.handleErrorCode]
 * - [PptErrorCode] → 转发给 [RequestErrorHandler.handleErrorCode]
 * - [PptTaskMessage] → Toast 文案 (从 resId 取)
 *
 * 其余事件静默忽略。
 */
internal class PptTaskEventHandler(private val host: AiPptChatFragment) : suspend (Any) -> Unit {

    /** The form the chat's event collector (ChatInitLambda) builds it in; completion is unused. */
    constructor(host: AiPptChatFragment, completion: Any?) : this(host)

    /** Each event of the view model's one-off flow (ChatState.events) goes to [handle]. */
    override suspend fun invoke(event: Any) = handle(event)

    /**
     * Each branch either consumes the event or does nothing. Rewrite-success, stopped and unknown
     * events are deliberate no-ops.
     */
    fun handle(event: Any) {
        when (event) {
            is PptTaskDone -> {
                val taskId = event.detail.taskId
                if (taskId.isBlank()) return   // 后端没给 taskId 无法跳结果页, 静默吞掉
                if (!host.isChatDestination()) return   // 已离开聊天页 → 静默吞掉, 绝不跳结果页
                AiPptResultFragmentArgs(taskId)
                val bundle = Bundle()
                // The key must match the argument name that the destination of
                // action_chat_to_result reads.
                bundle.putString("taskId", taskId)
                host.fragment.findNavController().navigate(
                    R.id.action_chat_to_result,
                    bundle
                )
            }

            is PptRewriteSuccessEvent -> { }

            is PptConfirmEvent -> {
                val confirm = event.confirm
                val confirmId = confirm.resolvedOutlineId
                // A blank outline id cannot open the prompt dialog, so only a generic failure
                // toast is shown.
                if (confirmId.isBlank()) {
                    ToastUtils.showResource(R.string.string_request_failed)
                    return
                }
                // pointCost 缺失时回退到 defaultPointCost; 都没数据才兜底 5 积分
                val pointCost = confirm.pointCost.takeIf { it > 0 }
                    ?: host.requireViewModel().uiState.defaultPointCost.value
                        .toLong().takeIf { it > 0 } ?: 5L
                // If pointCost is 0 and defaultPointCost is 3, the cost is 3. If both are 0, it is
                // 5. A blank taskId is sent as null. settleType is always 4 here.
                host.showPromptDialog(
                    confirmId, pointCost,
                    batchConfirmId = confirm.taskId.ifBlank { null },
                    settleType = 4
                )
            }

            is PptTaskFailed -> {
                // 9112 / 9405 不转发
                when (event.detail.errCode) {
                    "9112",
                    "9405" -> { }
                    else -> RequestErrorHandler.handleErrorCode(host.fragment, event.detail.errCode)
                }
            }

            is PptTaskStopped -> { }

            is PptErrorCode -> RequestErrorHandler.handleErrorCode(
                host.fragment,
                if (event.code <= 0) "" else event.code.toString()
            )

            is PptTaskMessage -> ToastUtils.showResource(event.resId)

            // PptTaskUnknown is a singleton, so it is matched by identity, not by type.
            PptTaskUnknown -> { }
        }
    }
}
