/*
 * Routes each item collected from a flow to one of two handlers, chosen by routeKind: 0 treats
 * target as a VideoScriptViewModel and items as ScriptResult2 script-generation events, and any
 * other value treats target as a SessionManagerMultiSolve and items as server-sent stream events.
 * On the script path, an event finds a slot by index and script id, resets or extends its buffered
 * output and parsed blocks, settles its status and then emits ScriptVisibleEvent on the owner's
 * eventChannel. On the session path, the event name and artifact id of each SseMessage choose an
 * atomic update of owner._uiState that builds the problem list, appends answer-summary text and
 * settles per-problem and top-level states. Terminal events call finishSolve or reportFailure. The
 * casts are unchecked, so a routeKind that does not match the target or item types throws
 * ClassCastException.
 */
package unnamed

import com.solrodor.kmzs.bean.SolveAnswerDelta
import com.solrodor.kmzs.bean.SolveProblemListItem
import com.solrodor.kmzs.session.ProblemListType
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * routeKind and target are fixed at construction, so one instance serves one kind of stream, and
 * target must be the owner type that emit casts it to for that kind.
 */
class EventRouterAdapter(
    @JvmField val routeKind: Int,
    @JvmField val target: Any,
) : FlowCollector<Any> {

    /**
     * A bare return inside any branch leaves emit entirely, so a failed slot lookup, missing data
     * or failed parse drops the event without emitting a signal or changing state.
     */
    override suspend fun emit(item: Any) {
        when (routeKind) {
            0 -> {
                val routed = item as ScriptResult2
                val owner = target as VideoScriptViewModel
                val pending = VideoScriptViewModel.pendingCleanups
                // Slots whose localId is in this set ignore further start, delta and done events,
                // so late events cannot reopen them.
                val completed = owner.completedSlotIds
                val signal = ScriptVisibleEvent
                val channel = owner.eventChannel
                when (routed) {
                    is ScriptStart -> {
                        // A null from findSlot means neither the index nor the id matched a slot,
                        // and the event is dropped.
                        val slot = owner.findSlot(routed.slotIndex, routed.scriptId) ?: return
                        if (slot.localId in completed) return
                        // A blank scriptId keeps the slot's current id instead of overwriting it.
                        if (routed.scriptId.isNotBlank()) slot.scriptId = routed.scriptId
                        slot.status = SlotStatus.GENERATING
                        // Output, buffer and blocks are cleared so that a restarted generation
                        // does not append to text left from an earlier attempt.
                        slot.rawOutput = ""
                        slot.outputBuffer.setLength(0)
                        slot.blocks.clear()
                        slot.edited = false
                        channel.emit(signal)
                    }

                    is ScriptDelta -> {
                        val slot = owner.findSlot(routed.slotIndex, routed.scriptId) ?: return
                        if (slot.localId in completed) return
                        // Each delta is appended and the whole buffer is reparsed, so blocks
                        // always reflect all text so far; after deltas "ab" and "cd",
                        // mapScriptFields receives "abcd", and the work grows with output length.
                        slot.outputBuffer.append(routed.text)
                        val parsed = owner.mapScriptFields(slot.outputBuffer.toString())
                        slot.blocks.clear()
                        slot.blocks.addAll(parsed)
                        channel.emit(signal)
                    }

                    is ScriptDone -> {
                        val slot = owner.findSlot(routed.slotIndex, routed.scriptId) ?: return
                        if (slot.localId in completed) return
                        if (routed.scriptId.isNotBlank()) slot.scriptId = routed.scriptId
                        // The status is compared ignoring case, so "failed" also takes this path,
                        // and the slot keeps the errorMessage it already had.
                        if ("FAILED".equals(routed.status, ignoreCase = true)) {
                            owner.markSlotFailed(slot, slot.errorMessage)
                            channel.emit(signal)
                        } else {
                            // The server's rawOutput is preferred; when it is blank, the text
                            // built from deltas is used, and the buffer is then replaced so that
                            // it and rawOutput hold the same final text.
                            val final = routed.rawOutput.ifBlank { slot.outputBuffer.toString() }
                            slot.rawOutput = final
                            slot.outputBuffer.setLength(0)
                            slot.outputBuffer.append(final)
                            val parsed = owner.mapScriptFields(final)
                            slot.blocks.clear()
                            slot.blocks.addAll(parsed)
                            // A finished slot becomes READY, is selected for video by default and
                            // loses any earlier error message.
                            slot.status = SlotStatus.READY
                            slot.selectedForVideo = true
                            slot.errorMessage = ""
                            // pendingSlotUpdate is cleared only when it refers to this slot,
                            // leaving a pending update for another slot in place.
                            if (owner.pendingSlotUpdate?.localId == slot.localId) {
                                owner.pendingSlotUpdate = null
                            }
                            // Success is recorded with an empty message before the UI is
                            // signalled.
                            owner.trackGenerateResult(slot, true, "")
                            channel.emit(signal)
                        }
                    }

                    is ScriptResult -> {
                        // A ScriptResult is handled as a failure of its slot, using the event's
                        // own message.
                        val slot = owner.findSlot(routed.slotIndex, routed.scriptId) ?: return
                        owner.markSlotFailed(slot, routed.message)
                        channel.emit(signal)
                    }

                    is ResultFailure -> {
                        // This event names no slot, so every active slot is failed with the
                        // throwable's message, or an empty string when there is none; no signal is
                        // emitted here.
                        owner.failActiveSlots(routed.throwable?.message ?: "")
                    }
                }
            }

            else -> {
                val owner = target as SessionManagerMultiSolve
                // update retries its lambda when the state changes concurrently, so every lambda
                // below only computes a new state and keeps side effects such as finishSolve
                // outside.
                val ui = owner._uiState
                when (item) {
                    is OpenEvent3 -> Unit
                    is SseMessage -> {
                        val evt = item.data
                        when (evt.event) {
                            "session" -> {
                                // A blank id in the event keeps the value the owner already holds.
                                if (evt.sessionId.isNotBlank()) owner.sessionId = evt.sessionId
                                if (evt.requestId.isNotBlank()) owner.chatId = evt.requestId
                                if (evt.messageId.isNotBlank()) owner.messageId = evt.messageId
                                // Resetting to -1 lets the stale-event check below accept every
                                // positive event id in the new session.
                                owner.imageSize = -1
                                // The submit-success analytics event is sent only when the server
                                // supplied a session id.
                                if (evt.sessionId.isNotBlank()) AnalyticsEvents.trackTaskSubmitSuccess(
                                    "",
                                    "photo_solve",
                                )
                                // The whole state is replaced rather than copied, discarding
                                // problems and summary left from an earlier run.
                                ui.update {
                                    SolveScreenState(
                                        top = HintHiddenState.Show,
                                        problems = emptyList(),
                                        answerSummary = "",
                                        answerSummaryState = StreamStatus.Idle,
                                    )
                                }
                            }

                            else -> {
                                // Positive ids at or below the highest seen are dropped; with the
                                // stored value at 5, id 5 is ignored, id 6 is handled and stored,
                                // and id 0 is handled without changing the stored value.
                                if (evt.eventId > 0 && evt.eventId <= owner.imageSize) {
                                    // Stale or repeated event: ignore it.
                                } else {
                                    if (evt.eventId > 0) owner.imageSize = evt.eventId
                                    when (evt.event) {
                                        "artifact" -> {
                                            val artifactId = evt.artifactId ?: ""
                                            val mode = evt.mode ?: ""
                                            when {
                                                // Only a problem list in full mode builds the list;
                                                // missing data ends handling.
                                                artifactId == "problem_list" && mode == "full" -> {
                                                    val raw = evt.data ?: return
                                                    // The first list wins, so a repeated list cannot
                                                    // wipe problems that may already hold streamed
                                                    // answers.
                                                    if (ui.value.problems.isNotEmpty()) {
                                                        LogHelper.d(
                                                            "SessionManagerMultiSolve",
                                                            "drop problem_list: problems already present",
                                                        )
                                                        return
                                                    }
                                                    // A parse exception and a null result both become an
                                                    // empty list, which the next check turns into no
                                                    // change.
                                                    val parsed = try {
                                                        PayHelper.fromJsonTree(
                                                            raw,
                                                            ProblemListType().type,
                                                        ) as List<SolveProblemListItem>? ?: emptyList()
                                                    } catch (e: Exception) {
                                                        LogHelper.e(
                                                            "SessionManagerMultiSolve",
                                                            "parse problem_list fail: $e",
                                                        )
                                                        emptyList()
                                                    }
                                                    if (parsed.isEmpty()) return
                                                    // Problems are ordered by number, so items arriving
                                                    // as 3, 1, 2 are shown as 1, 2, 3.
                                                    val sorted = parsed.sortedBy {
                                                        it.questionNumber
                                                    }
                                                    val next = sorted.map { item ->
                                                        ProblemUi(
                                                            number = item.questionNumber,
                                                            type = item.questionType?.trim().let {
                                                                when (it) {
                                                                    "判断题" -> "judge"
                                                                    "填空题" -> "fill"
                                                                    "作图题" -> "draw"
                                                                    "作文题" -> "composition"
                                                                    "选择题" -> "choice"
                                                                    "计算题" -> "calc"
                                                                    "论述题" -> "essay"
                                                                    else -> "unknown"
                                                                }
                                                            },
                                                            content = item.questionContent,
                                                            answer = "",
                                                            state = ProblemErrorState.Pending,
                                                        )
                                                    }
                                                    // Each new problem starts Pending with an empty
                                                    // answer, filled in later by per-problem deltas.
                                                    ui.update { it.copy(problems = next) }
                                                }

                                                // Answer-summary deltas are parsed into
                                                // SolveAnswerDelta objects before being appended.
                                                artifactId == "answer_summary" && mode == "delta" -> {
                                                    val raw = evt.data ?: return
                                                    val data = try {
                                                        PayHelper.fromJsonTree(
                                                            raw,
                                                            SolveAnswerDelta::class.java,
                                                        ) as SolveAnswerDelta?
                                                    } catch (e: Exception) {
                                                        LogHelper.e(
                                                            "SessionManagerMultiSolve",
                                                            "parse answer_summary delta fail: $e",
                                                        )
                                                        // A delta that fails to parse is logged and skipped,
                                                        // leaving the summary as it was.
                                                        return
                                                    }
                                                    // Only non-thinking deltas with text are appended; a
                                                    // delta with any isThinking value, or with empty
                                                    // text, changes nothing.
                                                    if (data != null && data.isThinking == null &&
                                                        data.text.isNotEmpty()
                                                    ) {
                                                        ui.update {
                                                            // After Error or Complete, later deltas are ignored;
                                                            // otherwise text is appended and the state becomes
                                                            // Streaming, so "Hel" then "lo" gives "Hello".
                                                            if (it.answerSummaryState == StreamStatus.Error ||
                                                                it.answerSummaryState == StreamStatus.Complete
                                                            ) {
                                                                it
                                                            } else {
                                                                it.copy(
                                                                    answerSummary = it.answerSummary + data.text,
                                                                    answerSummaryState = StreamStatus.Streaming,
                                                                )
                                                            }
                                                        }
                                                    }
                                                }

                                                // Any other artifact id starting with "problem_" in
                                                // delta mode is passed to onStreamDelta with its id,
                                                // which handles that problem's streamed answer.
                                                artifactId.startsWith("problem_") && mode == "delta" -> {
                                                    owner.onStreamDelta(evt, artifactId)
                                                }
                                            }
                                        }

                                        "artifact_complete" -> {
                                            val artifactId = evt.artifactId ?: ""
                                            when {
                                                // Completion of the problem list clears the top
                                                // state unless an error or final state is already
                                                // shown.
                                                artifactId == "problem_list" -> {
                                                    ui.update {
                                                        if (it.top is ErrorResult || it.top is ErrorAgainState) {
                                                            it
                                                        } else {
                                                            it.copy(top = ChatUiStateEmpty)
                                                        }
                                                    }
                                                }

                                                // A completed summary becomes Complete unless it
                                                // already ended in Error.
                                                artifactId == "answer_summary" -> {
                                                    ui.update {
                                                        if (it.answerSummaryState == StreamStatus.Error) {
                                                            it
                                                        } else {
                                                            it.copy(
                                                                answerSummaryState = StreamStatus.Complete
                                                            )
                                                        }
                                                    }
                                                }

                                                // The problem number comes from the id suffix, so
                                                // "problem_3" gives 3; a suffix that is not an
                                                // integer ends handling.
                                                artifactId.startsWith("problem_") -> {
                                                    val number = artifactId.removePrefix("problem_")
                                                        .toIntOrNull() ?: return
                                                    ui.update { state ->
                                                        val index = state.problems.indexOfFirst {
                                                            it.number == number
                                                        }
                                                        // A number with no matching problem leaves the state
                                                        // unchanged.
                                                        if (index < 0) return@update state
                                                        val old = state.problems[index]
                                                        // A problem already in Error stays in Error;
                                                        // completion never overwrites it.
                                                        if (old.state == ProblemErrorState.Error) {
                                                            return@update state
                                                        }
                                                        // The list is copied and one entry replaced, so a
                                                        // new state object is produced and StateFlow
                                                        // observers see the change.
                                                        state.problems.toMutableList().also {
                                                            it[index] = old.copy(
                                                                state = ProblemErrorState.Finish,
                                                                isThinking = false,
                                                            )
                                                        }.let { list -> state.copy(problems = list) }
                                                    }
                                                }
                                            }
                                        }

                                        "artifact_error" -> {
                                            val artifactId = evt.artifactId ?: ""
                                            when {
                                                // A summary error is applied unconditionally, even
                                                // over Complete.
                                                artifactId == "answer_summary" -> {
                                                    ui.update {
                                                        it.copy(
                                                            answerSummaryState = StreamStatus.Error
                                                        )
                                                    }
                                                }

                                                artifactId.startsWith("problem_") -> {
                                                    val number = artifactId.removePrefix("problem_")
                                                        .toIntOrNull() ?: return
                                                    // The event's code is used when positive; otherwise
                                                    // the fixed code "9401" is used.
                                                    val code =
                                                        if (evt.code > 0) evt.code.toString() else "9401"
                                                    ui.update { state ->
                                                        val index = state.problems.indexOfFirst {
                                                            it.number == number
                                                        }
                                                        if (index < 0) return@update state
                                                        // An error overrides any earlier problem state,
                                                        // including Finish, and clears its partial answer.
                                                        state.problems.toMutableList().also {
                                                            it[index] = it[index].copy(
                                                                answer = "",
                                                                state = ProblemErrorState.Error,
                                                                errCode = code,
                                                                isThinking = false,
                                                            )
                                                        }.let { list -> state.copy(problems = list) }
                                                    }
                                                }
                                            }
                                        }

                                        "done" -> {
                                            // Unless an ErrorResult is shown, a summary that is
                                            // still streaming with text is marked Complete and the
                                            // top state becomes ErrorAgainState.
                                            ui.update {
                                                if (it.top is ErrorResult) {
                                                    it
                                                } else {
                                                    var next = it
                                                    if (it.answerSummaryState == StreamStatus.Streaming &&
                                                        it.answerSummary.isNotEmpty()
                                                    ) {
                                                        next = next.copy(answerSummaryState = StreamStatus.Complete)
                                                    }
                                                    next.copy(top = ErrorAgainState)
                                                }
                                            }
                                            // finishSolve runs even when the state kept its
                                            // ErrorResult.
                                            owner.finishSolve()
                                        }

                                        "error" -> {
                                            // A positive server code is kept as text; otherwise
                                            // "server_error" is used.
                                            val code = if (evt.code > 0) {
                                                evt.code.toString()
                                            } else {
                                                "server_error"
                                            }
                                            ui.update {
                                                // The first terminal top state wins, so a later
                                                // error cannot replace a finished or failed screen.
                                                if (it.top is ErrorAgainState || it.top is ErrorResult) {
                                                    it
                                                } else {
                                                    it.copy(top = ErrorResult(code))
                                                }
                                            }
                                            // The failure is reported even when the screen already
                                            // showed a terminal state.
                                            owner.reportFailure(code)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    is FailureResult3 -> {
                        // A positive errCode marks the failure as coded; zero or negative means
                        // none was given.
                        val so = item.errCode > 0
                        // A coded failure shows ErrorResult with that code and an uncoded one
                        // shows RecoverableError, both only when no terminal state is shown yet.
                        ui.update {
                            if (it.top is ErrorAgainState || it.top is ErrorResult) {
                                it
                            } else if (so) {
                                it.copy(top = ErrorResult(item.errCode.toString()))
                            } else {
                                it.copy(top = RecoverableError("sse_failure"))
                            }
                        }
                        // Only coded failures are reported to the owner.
                        if (so) {
                            owner.reportFailure(item.errCode.toString())
                        }
                    }

                    is ClosedEvent3 -> {
                        // Closing settles the screen like "done", but here ErrorAgainState also
                        // blocks changes, so a close after "done" leaves the state as it is.
                        ui.update {
                            if (it.top is ErrorAgainState || it.top is ErrorResult) {
                                it
                            } else {
                                var next = it
                                if (it.answerSummaryState == StreamStatus.Streaming &&
                                    it.answerSummary.isNotEmpty()
                                ) {
                                    next = next.copy(answerSummaryState = StreamStatus.Complete)
                                }
                                next.copy(top = ErrorAgainState)
                            }
                        }
                        // finishSolve is called on every close, even after "done" has already
                        // called it.
                        owner.finishSolve()
                    }
                }
            }
        }
    }
}
