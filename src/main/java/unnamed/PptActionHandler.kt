/*
 * Routes chat screen actions to navigation, list scrolling and model controls. invoke(Any?) casts
 * its argument by kind: kinds 0 and 2 take a task and go through handleTask, kind 1 takes a draft
 * state, and every other kind expects a View and goes on to invoke(View). handleTask branches on
 * kind again, so kind 0 opens the result screen directly while kind 2 goes through the login and
 * points gate. Passing the wrong argument type for a kind fails with a ClassCastException.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.bean.NotifyModuleUpdate
import com.solrodor.kmzs.business.aippt.AiPptActivity
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.solrodor.kmzs.business.slides.ui.host.SlidesHostActivity
import com.solrodor.kmzs.eventbus.EventMsg

// Shared callback for several chat screen actions; kind selects the action.
class PptActionHandler(
    val owner: ChatDetailFragment2,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val task = p1 as PptTaskEntity
                handleTask(task)
            }
            1 -> {
                val state = p1 as PptDraftState
                // A missing tracker or id becomes an empty string, so those cases, like a blank
                // id, take the chat hand-off branch instead of opening the slides host.
                val pptId = state.progressTracker?.pptId.orEmpty()
                if (pptId.isNotBlank()) {
                    val ctx = owner.fragment.requireContext()
                    val sessionId = state.title
                    val intent = Intent(ctx, SlidesHostActivity::class.java).apply {
                        putExtra("target", "doc")
                        putExtra("sessionId", sessionId)
                        putExtra("pptId", pptId)
                        putExtra("entrySource", "other")
                    }
                    ContextCompat.startActivity(ctx, intent, null)
                } else {
                    SlidesChatLauncher.startChatWithHandoff(owner.fragment.requireContext())
                }
            }
            2 -> {
                val task = p1 as PptTaskEntity
                handleTask(task)
            }
            else -> invoke(p1 as View)
        }
    }

    fun invoke(view: View) {
        when (kind) {
            // Stop scrolling and stick the list to its last item
            3 -> {
                val rvChat = owner.binding?.recyclerView
                rvChat?.stopScroll()
                owner.layoutManager?.stickToBottom = true
                owner.layoutManager?.requestLayout()
            }
            // Toggle playback of the current model
            4 -> {
                val session = (owner.viewModel as ModeViewModel?)?.repository?.sessionCoordinator?.findSession(owner.mCode)
                // Returns without effect when there is no view model, no session for mCode, or no
                // model in that session.
                val model = session?.aiModel ?: return
                val controller = (owner.viewModel as ModeViewModel?)?.repository?.sessionCoordinator ?: return
                if (model.isPlaying) {
                    // The icon and the update event change only when stopModel reports true; the
                    // start path does not check a result and always swaps the icon, shows a toast
                    // and posts the event.
                    if (controller.stopModel(model)) {
                        owner.binding?.playIcon?.setImageResource(R.drawable.ic_chat_play)
                        EventBusHolder.getDefault().post(EventMsg(23, NotifyModuleUpdate()))
                    }
                } else {
                    controller.startModel(model)
                    owner.binding?.playIcon?.setImageResource(R.drawable.ic_chat_pause)
                    ToastUtils2.showMessage(ResourceUtils.getString(R.string.str_model_start))
                    EventBusHolder.getDefault().post(EventMsg(23, NotifyModuleUpdate()))
                }
            }
            // Toggle the pinned state of the current model
            else -> {
                val session = (owner.viewModel as ModeViewModel?)?.repository?.sessionCoordinator?.findSession(owner.mCode)
                val model = session?.aiModel ?: return
                val controller = (owner.viewModel as ModeViewModel?)?.repository?.sessionCoordinator ?: return
                // The flag is flipped on the model first, and both the selected state of pinView
                // and the choice between addPinned and clearPinned follow the new value.
                model.isPin = !model.isPin
                owner.binding?.pinView?.isSelected = model.isPin
                if (model.isPin) {
                    controller.addPinned(model)
                } else {
                    controller.clearPinned()
                }
                EventBusHolder.getDefault().post(EventMsg(23, NotifyModuleUpdate()))
            }
        }
    }

    fun handleTask(task: PptTaskEntity) {
        when (kind) {
            0 -> {
                // A blank task id returns before the pending fields are cleared or anything is
                // started.
                if (task.taskId.isBlank()) {
                    return
                }
                val ctx = owner.fragment.requireContext()
                // The three static pending fields are cleared before the intent is built, leaving
                // only the target and task id extras to describe the request.
                AiPptActivity.pendingSessionId = null
                AiPptActivity.pendingSource = null
                AiPptActivity.pendingHomeChild = null
                val intent = Intent(ctx, AiPptActivity::class.java).apply {
                    putExtra("extra_target_dest", "result")
                    putExtra("extra_task_id", task.taskId)
                }
                ContextCompat.startActivity(ctx, intent, null)
            }
            else -> {
                // Returns when the fragment has no activity, before any analytics or login check.
                val activity = owner.fragment.activity ?: return
                // The deferred action is only handed to the points check; on the logged-out path
                // it is created but never passed on.
                val action = DeferredAction(27, task, owner)
                // Tracking runs before the login check, so it fires even when the user is not
                // logged in.
                AnalyticsEvents.trackTaskSubmit("", "ppt", 5L.toString())
                // Requires a login first, then a points check before the action runs
                if (!UserSessionManager.isLoggedIn()) {
                    EventBusHolder.getDefault().post(EventMsg(15, LoginEvent("dialogue")))
                } else {
                    val supportFragmentManager = activity.supportFragmentManager
                    PointGuard.checkPointsAndProceed(activity, supportFragmentManager, 5L, "dialogue", action)
                }
            }
        }
    }
}
