/*
 * Dispatches a fixed set of single-purpose actions through one callable class: each companion
 * instance carries a kind number, and invoke switches on it to build permission info, alter the
 * stored auth token, wire SSE callbacks, reset the good-review preferences or format a model
 * label. Only kinds 4 and 9 read the argument, casting it to SseCallbacks and AiModelBean; every
 * other kind ignores what it is given.
 */
package unnamed

import com.hjq.toast.Toaster
import com.callaren.phonelogin.PhoneLoginHelper
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ChatStreamBean

class ActionLambda2(private val kind: Int) : (Any) -> Any {
    companion object {
        val STORAGE_PERMISSION_ACTION = ActionLambda2(0)
        val CAMERA_PERMISSION_ACTION = ActionLambda2(1)
        val APPEND_TWO_TOKEN_ACTION = ActionLambda2(2)
        val SSE_EVENT_ACTION = ActionLambda2(3)
        val SET_POST_ACTIONS = ActionLambda2(4)
        val APPEND_AKSD_TOKEN_ACTION = ActionLambda2(5)
        val DISMISS_REVIEW_ACTION = ActionLambda2(6)
        val NO_OP_EVENT_ACTION = ActionLambda2(7)
        val BOOLEAN_ACTION = ActionLambda2(8)
        val MODEL_LABEL_ACTION = ActionLambda2(9)
        val DEFAULT_ACTION = ActionLambda2(10)

        /** The debug score dialog's vote listener: its sample answers keep no votes. */
        val MODEL_SCORE_LISTENER: (PptDraftState) -> Unit = { }
    }

    /**
     * Kinds 3, 7 and 8 do nothing and return Unit, while kind 10 and any unlisted kind show a
     * toast.
     */
    override fun invoke(value: Any): Any = when (kind) {
        0 -> PermissionExtInfo(R.string.str_permission_storage_tag.resString(), R.string.string_permission_camera_dec.resString())
        1 -> PermissionExtInfo(R.string.str_permission_storage_tag.resString(), R.string.string_permission_camera_dec.resString())
        // Appends 2 only when the stored token isn't blank, so an empty token stays empty.
        2 -> { val s = PhoneLoginHelper.getAuthToken(); if (s.isNotBlank()) PhoneLoginHelper.saveAuthToken("${s}2"); Unit }
        3 -> {}
        4 -> {
            (value as SseCallbacks).apply {
                onOpen = SseListenerLambda.openCallback
                // The message logger takes the chat stream payload.
                @Suppress("UNCHECKED_CAST")
                onMessage = { source, id, type, data -> LogStreamLambda(source, id, type, data as ApiResData<ChatStreamBean>) }
                // Closing goes to the kind 3 instance, which does nothing.
                onClosed = { source -> SSE_EVENT_ACTION(source) }
                onError = EventSourceFailureIgnorer
            }
            Unit
        }
        5 -> PhoneLoginHelper.saveAuthToken("${PhoneLoginHelper.getAuthToken()}aksd")
        6 -> {
            CommonUtils.preferences().apply {
                putBoolean("good_review_permanently_dismissed", false)
                putLong("good_review_snooze_until", 0L)
            }
            Unit
        }
        7 -> {}
        8 -> {}
        // A model named X with code y gives X(y).
        9 -> (value as AiModelBean).let { "${it.name}(${it.code})" }
        else -> Toaster.show("分享")
    }
}
