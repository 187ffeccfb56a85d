/*
 * One flow collector whose behaviour is picked by caseIndex. Depending on it, it filters PPT task
 * snapshots, renders history items and loads the missing ones, handles upload status, routes
 * server-sent events, runs a content-part handler, builds outline cards, or runs an action before
 * passing values on. downstream and state are untyped and cast in each case, so every caseIndex
 * must be paired with the matching object types or the casts throw ClassCastException.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.aippt.bean.PptTaskSnapshot
import com.solrodor.kmzs.business.aippt.result.AiPptResultFragment
import com.solrodor.kmzs.business.claw.sse.ClawSseParser
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class EmitDispatcher(
    val caseIndex: Int,
    val downstream: Any,
    val state: Any,
) : FlowCollector {

    // Runs the wrapped block and swallows any failure it raises.
    suspend fun invokeWrapped(part: ContentPart) {
        // The block's return value is dropped.
        runCatching {
            (state as suspend (ContentPart) -> Any?)(part)
        }
    }


    override suspend fun emit(value: Any?) {
        when (caseIndex) {

            0 -> {
                // Forwards the snapshot only when its task is present in the tracked list.
                val taskId = (value as PptTaskSnapshot).taskId
                // A blank task id drops the snapshot without searching state.
                if (taskId.isNotBlank()) {
                    val index = (state as List<PptDraftState>).indexOfFirst {
                        it.taskEntity?.taskId == taskId
                    }
                    if (index >= 0)
                        (downstream as FlowCollector).emit(value)
                }
            }

            1 -> {
                // Forwards only when the snapshot's id equals the fragment's current taskId
                // exactly.
                if ((value as PptTaskSnapshot).taskId ==
                    (state as AiPptResultFragment).taskId
                )
                    (downstream as FlowCollector).emit(value)
            }

            2 -> {
                val items = value as List<SolveHistoryItem>
                val fragment = downstream as SolveHistoryFragment
                // Items are stored on the fragment and drawn before the missing ones are fetched.
                fragment.items = items
                fragment.renderItems(items)
                val owner = state as LifecycleOwner
                // Items with a source and an id that has not been loaded yet.
                val pending = items.filter {
                    it.source.isNotBlank() &&
                        it.id.isNotBlank() && !fragment.loadedIds.containsKey(it.id)
                }
                if (pending.isNotEmpty()) {
                    // The load job runs in the owner's lifecycle scope, so it is cancelled when
                    // that lifecycle is destroyed.
                    owner.lifecycleScope.launch(block = PendingItemsLoadJob(pending, fragment))
                }
            }

            3 -> {
                // Only statuses 1 and 2 act; any other status is ignored.
                when ((value as HomeFileBean).status) {
                    // Status 1 starts face verification with the presigned URL, or an empty string
                    // when it is null, and with state as the second argument.
                    1 -> {
                        (downstream as TalentRealNameFragment).verifyFace(
                            value.presignUrl ?: "",
                            state as String
                        )
                    }

                    // Status 2 clears the loading state and the photo, then shows an
                    // upload-failure toast.
                    2 -> {
                        (downstream as TalentRealNameFragment).dismissLoading()
                        (downstream as TalentRealNameFragment).resetPhoto()
                        ToastUtils2.showResourcePriority(R.string.str_carry_upload_fail)
                    }
                }
            }

            4 -> {
                val event = value as ClawMessageBase
                if (event is SseOpened) {
                    LogHelper.d("ClawChatPipe", "sse open")
                    // Opening, closing and failure all complete the same deferred, so whatever
                    // awaits it resumes even if the stream never opens; the isCompleted check
                    // keeps later events from completing it again.
                    val opened = downstream as CompletableDeferred<Unit>
                    if (!opened.isCompleted) {
                        opened.complete(Unit)
                    }
                } else if (event is SseMessage) {
                    // A payload that cannot be parsed drops the event.
                    var payload = ClawSseParser.parse(event.data) ?: return
                    // The event name wins over the payload's own type when present.
                    val eventType = event.type?.takeIf { it.isNotBlank() } ?: payload.type ?: ""
                    val type = payload.type
                    // The payload's type is replaced only when it is blank: event type "delta"
                    // with a null payload type yields "delta", while a payload type of "x" stays
                    // "x".
                    if (type.isNullOrBlank() && eventType.isNotBlank()) {
                        payload = payload.copy(type = eventType)
                    }
                    // Each payload is handled in its own coroutine on the shared stream scope, so
                    // this collector does not wait for the handling to finish.
                    ClawStreamScope.scope.launch(block = ClawPayloadDispatchJob(payload))
                } else if (event == SseClosed) {
                    LogHelper.d("ClawChatPipe", "sse closed")
                    val opened = downstream as CompletableDeferred<Unit>
                    if (!opened.isCompleted) {
                        opened.complete(Unit)
                    }
                } else if (event is SseFailure) {
                    // Logs the HTTP code when a response exists, together with the body and the
                    // error.
                    LogHelper.e(
                        "ClawChatPipe",
                        "sse fail code=${event.response?.code} body=${event.body} t=${event.error}"
                    )
                    val opened = downstream as CompletableDeferred<Unit>
                    if (!opened.isCompleted) {
                        opened.complete(Unit)
                    }
                }
            }

            5 -> {
                // Nothing is emitted downstream in this case.
                invokeWrapped(value as ContentPart)
            }

            6 -> {
                val messages = (value as SlidesChatState).messages
                // Each chat state becomes an outline card tied to the fragment's outlineId.
                val card = ImageSaver.buildOutlineCard(
                    (state as OutlineFragment).outlineId,
                    messages
                )
                (downstream as FlowCollector).emit(card)
            }

            else -> {
                // Runs the action, then passes the original value on.
                (state as suspend (Any?) -> Any?)(value)
                (downstream as FlowCollector).emit(value)
            }
        }
    }
}
