/*
 * One-argument callback for the AI PPT chat screen whose action is selected by kind, so one class
 * serves many list, button and view callbacks of AiPptChatFragment. invoke(Any?) routes reply
 * actions to onReplyItem and task-card actions to onTaskItem, handles a few kinds inline, and
 * sends any unlisted kind to invoke(View). Most branches act through the presenter's view model,
 * its navigation controller and its view binding. The expected item type depends on kind, and a
 * mismatch throws ClassCastException.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.repository.db.entity.ChatEntity
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class PptChatActionLambda(
    @JvmField val presenter: AiPptChatFragment,
    @JvmField val kind: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(item: Any?) {
        // The task card (PptTaskViewHolder) hands its task row: the chat's item of that task is meant.
        if (item is PptTaskEntity && kind in 3..5) {
            // The last matching PptTaskItem is re-dispatched through invoke so it reaches
            // onTaskItem with the same kind; if no item has that taskId, nothing happens.
            presenter.requireViewModel().uiState.items.value.filterIsInstance<PptTaskItem>()
                .lastOrNull { it.task.taskId == item.taskId }?.let { invoke(it) }
            return
        }
        when (kind) {
            0, 1, 2, 7 -> onReplyItem(item as AiReply)
            3, 4, 5 -> onTaskItem(item as PptTaskItem)
            // When the view model does not block legacy actions, the history message is replayed
            // inside startPptTask's callback, with 1 passed as the cost.
            6 -> {
                val history = item as ContentItem
                if (!presenter.requireViewModel().isLegacyBlocked()) {
                    ClawPptHelper.startPptTask(presenter.fragment, 1L, "ppt", {
                        presenter.requireViewModel().replayHistoryMessage(history)
                    }, 0)
                }
            }
            8 -> {
                item as PptCreateParams
                if (!presenter.requireViewModel().isLegacyBlocked()) {
                    Analytics.trackEventWithDefaults("ppt_click")
                    // Reset the view model to a fresh chat
                    val viewModel = presenter.requireViewModel()
                    // setGenerating(false) is called only when generation is actually running.
                    if (viewModel.uiState.isGenerating.value) {
                        viewModel.setGenerating(false)
                    }
                    viewModel.setItems(emptyList())
                    val entity = ChatEntity()
                    entity.chatType = 1
                    // AiPptRemoteRepository.chatEntity is set statically, so the new chatType 1
                    // entity replaces it for every user of that field, not just this view model.
                    AiPptRemoteRepository.chatEntity = entity
                    viewModel.uiState.latestUpdatedTaskId = 0L
                    val runner = viewModel.browserController
                    runner.isRunning = false
                    // The runner ends up idle with no task id or pending request; kind 10 reads
                    // currentTaskId and does nothing while it is blank.
                    runner.status.moveTo(RunnerState.IDLE)
                    runner.currentTaskId = ""
                    runner.pendingRequest = null
                    val uiState = viewModel.uiState
                    uiState.startedAt = 0L
                    uiState.finishedAt = 0L
                    viewModel.getCreateParams().prompt = ""
                    viewModel.getCreateParams().attachments.clear()
                    presenter.refreshParamsBar(reportShow = true)
                    // The keyboard is shown and the input focused only while the fragment has an
                    // activity; kind 9 does the reverse.
                    val activity: Activity? = presenter.fragment.activity
                    if (activity != null) {
                        val window: Window = activity.window
                        WindowCompat.getInsetsController(window, window.decorView)
                            .show(WindowInsetsCompat.Type.ime())
                        presenter.viewBinding.commInputView.viewBinding.edInput.requestFocus()
                    }
                }
            }
            12 -> presenter.viewBinding.voiceContainer.addView(item as VoiceAsrView)
            // The flag is inverted: true gives animateToBottom(false).
            13 -> presenter.animateToBottom(!(item as Boolean))
            else -> invoke(item as View)
        }
    }

    /**
     * Reached for kinds 9 to 11 and any kind not listed in invoke(Any?); the action depends only
     * on kind.
     */
    fun invoke(view: View) {
        when (kind) {
            9 -> {
                val activity: Activity? = presenter.fragment.activity
                if (activity != null) {
                    val window: Window = activity.window
                    WindowCompat.getInsetsController(window, window.decorView)
                        .hide(WindowInsetsCompat.Type.ime())
                    presenter.viewBinding.commInputView.viewBinding.edInput.clearFocus()
                }
                // bgMask is hidden even when no activity is attached.
                presenter.viewBinding.bgMask.visibility = View.GONE
            }
            10 -> {
                val runner = presenter.requireViewModel().browserController
                val taskId = runner.currentTaskId
                // A blank id skips the append; otherwise it is launched in the runner's own scope,
                // not the fragment's.
                if (!taskId.isBlank()) {
                    runner.scope.launch { runner.append(taskId) }
                }
            }
            11 -> {
                // requireContext throws if the fragment is detached, so finish is only reached
                // while it is attached.
                SlidesChatLauncher.startChatWithHandoff(presenter.fragment.requireContext())
                presenter.fragment.activity?.finish()
            }
            else -> {
                (presenter.viewBinding.chatList as RecyclerView).stopScroll()
                // The list's scroll is stopped before sticky layout is switched on, and
                // requestLayout applies the change.
                presenter.stickyLayoutManager.stickyEnabled = true
                presenter.stickyLayoutManager.requestLayout()
            }
        }
    }

    /**
     * Called for kinds 0, 1, 2 and 7; the else branch handles kind 7.
     */
    fun onReplyItem(item: AiReply) {
        when (kind) {
            0 -> {
                if (!presenter.requireViewModel().isLegacyBlocked()) {
                    // Only the most recent outline reply may be regenerated
                    val latestOutlineReply = presenter.requireViewModel().uiState.items.value
                        .lastOrNull { it.content.outline != null }
                    // The check compares taskIds: if outlines exist for tasks 5 and 8, tapping
                    // regenerate on task 5 shows a toast, while task 8 proceeds.
                    if (latestOutlineReply == null || latestOutlineReply.content.taskId != item.content.taskId) {
                        ToastUtils2.showResource(R.string.aippt_outline_regenerate_only_latest)
                        return
                    }
                    // The cost is 0 only for a logged-in user whose isVip is true, and 1
                    // otherwise.
                    val pointCost = if (UserSession.isLoggedIn()) {
                        UserSession.currentUser()?.isVip
                        if (UserSession.currentUser()?.isVip == true) 0L else 1L
                    } else {
                        1L
                    }
                    ClawPptHelper.startPptTask(presenter.fragment, pointCost, "ppt", {
                        presenter.regenerateOutline(item)
                    }, 0)
                }
            }
            1 -> {
                val outline = item.outline ?: return
                Analytics.trackEventWithDefaults("talk_edit_click")
                // The task id comes from the first PptTaskItem sharing this reply's
                // lastUpdateTime, falling back to an empty id.
                val taskId = presenter.requireViewModel().uiState.items.value
                    .asSequence()
                    .filterIsInstance<PptTaskItem>()
                    .firstOrNull { it.content.lastUpdateTime == item.content.lastUpdateTime }
                    ?.task?.taskId.orEmpty()
                val outlineId = outline.outlineId
                // Tracking has already fired even when navigation is skipped here.
                if (!presenter.isChatDestination()) return
                presenter.fragment.findNavController().navigate(
                    R.id.action_chat_to_outline,
                    AiPptOutlinePreviewFragmentArgs(outlineId, taskId, "REPLY", "talk_outline").toBundle(),
                )
            }
            2 -> {
                val outline = item.outline ?: return
                val outlineId = outline.outlineId
                if (outlineId.isBlank()) {
                    ToastUtils2.showResource(R.string.string_request_failed)
                } else {
                    // The cost falls back in order: outline.pointCost if positive, then progress
                    // if positive, then 5; for example, pointCost 0 with progress 3 gives 3.
                    val cost = outline.pointCost.takeIf { it > 0 }
                        ?: presenter.requireViewModel().uiState.progress.value.takeIf { it > 0 }
                        ?: 5L
                    presenter.showConfirmDialog(outlineId, cost)
                }
            }
            else -> {
                val uiState = presenter.requireViewModel().uiState
                val id = item.content.taskId
                if (id == 0L) return
                val list = uiState.items.value
                // Acts on the list entry with the first matching taskId, not on item itself; a
                // taskId of 0, no match, or a non-AiReply entry does nothing.
                val index = list.indexOfFirst { it.content.taskId == id }
                if (index < 0) return
                val reply = list[index] as? AiReply ?: return
                // Toggle the expanded state; a finished reply not toggled by hand counts as collapsed
                val content = reply.content
                val autoCollapsed = content.status == 3 && !content.manuallyToggled
                // Trace: expanded with status 3 and no manual toggle stays expanded; any other
                // expanded reply collapses; a collapsed one expands. manuallyToggled always ends
                // equal to the new expanded value.
                val expanded = !(content.expanded && !autoCollapsed)
                content.expanded = expanded
                content.manuallyToggled = expanded
                // content is changed in place and shared by the copy, so the raised revision is
                // what makes the replacement differ from the old item.
                uiState.replaceItem(id, reply.copy(revision = reply.revision + 1))
            }
        }
    }

    fun onTaskItem(item: PptTaskItem) {
        when (kind) {
            3 -> {
                if (!item.task.taskId.isBlank()) {
                    Analytics.trackEventWithDefaults("talk_ppt_detail_click")
                    val taskId = item.task.taskId
                    if (presenter.isChatDestination()) {
                        AiPptResultFragmentArgs(taskId)
                        val bundle = Bundle()
                        bundle.putString("taskId", taskId)
                        presenter.fragment.findNavController().navigate(R.id.action_chat_to_result, bundle)
                    }
                }
            }
            4 -> {
                if (!presenter.requireViewModel().isLegacyBlocked()) {
                    // Regeneration passes the task's own pointCost to startPptTask.
                    ClawPptHelper.startPptTask(presenter.fragment, item.task.pointCost, "ppt", {
                        presenter.regeneratePpt(item)
                    }, 0)
                }
            }
            else -> {
                val reply = presenter.requireViewModel().uiState.items.value
                    .asSequence()
                    .filterIsInstance<AiReply>()
                    .firstOrNull { it.content.lastUpdateTime == item.content.lastUpdateTime }
                val taskId = item.task.taskId
                // The outline id prefers a non-blank one from the AiReply with the same
                // lastUpdateTime and otherwise uses the task's outlineId; navigation needs it
                // non-blank and the chat destination current.
                val outlineId = reply?.outline?.outlineId?.takeIf { it.isNotBlank() } ?: item.task.outlineId
                if (!outlineId.isBlank() && presenter.isChatDestination()) {
                    presenter.fragment.findNavController().navigate(
                        R.id.action_chat_to_outline,
                        AiPptOutlinePreviewFragmentArgs(outlineId, taskId, "TASK", "task_card").toBundle(),
                    )
                }
            }
        }
    }
}
