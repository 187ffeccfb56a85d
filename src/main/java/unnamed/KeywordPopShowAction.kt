/*
 * Prepares and shows the keyword confirm dialog for a ChatSendController. It loads the chat rounds
 * for the controller's session and selected ids, which may suspend. It then decides whether the
 * send can be cancelled, fills the pending messages from the last round on the first show, records
 * a ppt_keywordpop_show analytics event and opens the dialog. label is the resume point: 0 starts
 * the run, and 1 resumes after loadRounds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * @param controller ChatSendController 实例
 * @param dialogContext 上下文
 */
class KeywordPopShowAction(
    val controller: ChatSendController,
    val selectedIds: HashSet<String>,
    val dialogContext: Context,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    var label: Int = 0

    /**
     * create builds a fresh instance with the same arguments for each run; invoke starts that
     * instance with a success result.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return KeywordPopShowAction(controller, selectedIds, dialogContext, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        return (create(p1, p2) as KeywordPopShowAction).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        val rounds: Any?
        when (label) {
            0 -> {
                result.getOrThrow()
                label = 1
                // label is set to 1 before the call, so a suspended loadRounds resumes into branch
                // 1 with the rounds as its result.
                rounds = ChatRoundRepository.INSTANCE.loadRounds(controller.sessionId, selectedIds, this)
                if (rounds === coroutineSuspended) {
                    return coroutineSuspended
                }
            }
            1 -> {
                rounds = result.getOrThrow()
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        val roundList = rounds as List<ChatRound>

        // Calculate cancelable status
        val hasAnyAsk = roundList.any { it.ask != null }
        // Cancelable only when no round has an ask; an empty round list also counts as cancelable,
        // so in that case pending messages are never filled.
        controller.isCancelable = !hasAnyAsk

        // If not launched yet and not cancelable, use the messages of the last group
        if (!controller.isLaunched && !controller.isCancelable) {
            val lastGroup = roundList.lastOrNull()
            val defaultSelected = if (lastGroup != null) {
                val list = mutableListOf<ChatMessage2>()
                lastGroup.ask?.let { list.add(it) }
                list.addAll(lastGroup.answers)
                list
            } else {
                null
            }
            // With no rounds this leaves an empty list; otherwise the last round's ask, if any,
            // comes first, followed by its answers.
            controller.pendingMessages = (defaultSelected ?: mutableListOf()).toMutableList()
        }
        // Set isLaunched flag
        controller.isLaunched = true

        // Calculate analytics parameters
        val defaultSelectedCount = if (controller.isCancelable) 0 else controller.pendingMessages.size
        // Example: not cancelable with 3 pending messages gives count 3 and selected_modify; with
        // 0 pending it gives go_select; cancelable always gives count 0 and none.
        val materialEntry = if (controller.isCancelable) {
            "none"
        } else {
            if (defaultSelectedCount > 0) "selected_modify" else "go_select"
        }

        // Track analytics event
        Analytics.trackEventWithDefaults(
            "ppt_keywordpop_show",
            mapOf(
                "matched_keyword" to controller.pendingTitle,
                "is_first_message" to if (controller.isCancelable) "1" else "0",
                "default_selected_count" to defaultSelectedCount.toString(),
                "material_entry" to materialEntry
            ),
            0,
            4
        )

        // Show the confirm dialog
        ChatSendController.showConfirmDialog(controller, dialogContext)
        return Unit
    }
}
