package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AttachIndicatorInfo
import com.solrodor.kmzs.bean.ChoiceRecordBean
import com.solrodor.kmzs.business.home.widget.ChatViewPagerView
import com.solrodor.kmzs.business.scan.login.ScanLoginConfirmActivity
import com.solrodor.kmzs.business.solvequestion.FloatWindowService
import com.solrodor.kmzs.dialog.DetailReEditDialog
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.widget.CommInputView
import com.solrodor.kmzs.widget.WeltLastLinearLayoutManager
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Kinds 0 to 3 of TaskRunnable, moved out of it: nothing constructs a TaskRunnable with these
 * kinds, and they need members and a binding that no file holds, so this file stays out of the
 * build (see left-out.txt).
 */
class TaskRunnableUnwired(val kind: Int, val target: Any?, val payload: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as IndicatorOneFragment
                val viewBinding = payload as ActionPayload
                val animatorSet = fragment.animatorSet
                // animatorSet belongs to the fragment and is reused. Cancelling a run still in
                // progress keeps it from overlapping the entrance sequence built below.
                if (animatorSet.isRunning) {
                    animatorSet.cancel()
                }
                val location = IntArray(2)
                viewBinding.topView.getLocationInWindow(location)
                val topView = viewBinding.topView
                // Moves the view so its right edge sits at the window's left edge. For example,
                // width 300 at x = 40 gives -340, so the view slides in from fully off-screen.
                val translationValue = (-topView.width - location[0]).toFloat()
                // Set before start so the view does not appear at its final spot during the 150 ms
                // start delay.
                topView.translationX = translationValue
                val topAnimSet = AnimatorSet()
                val topAnimator = ObjectAnimator.ofFloat(topView, "translationX", translationValue, 0f)
                val topAlphaAnimator = ObjectAnimator.ofFloat(topView, "alpha", 0f, 1f)
                topAnimSet.duration = 250
                topAnimSet.play(topAnimator).with(topAlphaAnimator)
                val rightSet = AnimatorSet()
                val widthPixels = Resources.getSystem().displayMetrics.widthPixels
                val rightLocation = IntArray(2)
                val rightView: View = viewBinding.rightContainer as ConstraintLayout
                rightView.getLocationInWindow(rightLocation)
                // Pushes the view's left edge to the screen's right edge. For example, 1080 px
                // wide with x = 700 gives 380.
                val rightTranslation = (widthPixels - rightLocation[0]).toFloat()
                rightView.translationX = rightTranslation
                val rightAnimator = ObjectAnimator.ofFloat(rightView, "translationX", rightTranslation, 0f)
                val rightAlphaAnimator = ObjectAnimator.ofFloat(rightView, "alpha", 0f, 1f)
                rightSet.duration = 250
                rightSet.playTogether(rightAnimator, rightAlphaAnimator)
                // The chain runs top, then right, then left, then bottom. With four 250 ms steps
                // after a 150 ms delay, it ends about 1150 ms after start().
                animatorSet.play(topAnimSet).before(rightSet)
                val leftLocation = IntArray(2)
                val leftView: View = viewBinding.leftContainer as ConstraintLayout
                leftView.getLocationInWindow(leftLocation)
                val leftTranslation = (-leftView.width - leftLocation[0]).toFloat()
                leftView.translationX = leftTranslation
                val leftSet = AnimatorSet()
                val leftAnimator = ObjectAnimator.ofFloat(leftView, "translationX", leftTranslation, 0f)
                val leftAlphaAnimator = ObjectAnimator.ofFloat(leftView, "alpha", 0f, 1f)
                leftSet.duration = 250
                leftSet.playTogether(leftAnimator, leftAlphaAnimator)
                animatorSet.play(rightSet).before(leftSet)
                val bottomView = viewBinding.bottomView
                val bottomHeight = bottomView.height
                // Shifts the view down by its own height plus a 20 dp margin, so it starts fully
                // below its resting place.
                val bottomTranslation = (CoroutineLauncher.dp(20) + bottomHeight).toFloat()
                bottomView.translationY = bottomTranslation
                val bottomSet = AnimatorSet()
                val bottomAnimator = ObjectAnimator.ofFloat(bottomView, "translationY", bottomTranslation, 0f)
                val bottomAlphaAnimator = ObjectAnimator.ofFloat(bottomView, "alpha", 0f, 1f)
                bottomSet.duration = 250
                bottomSet.playTogether(bottomAnimator, bottomAlphaAnimator)
                animatorSet.play(leftSet).before(bottomSet)
                animatorSet.startDelay = 150
                animatorSet.start()
            }
            1 -> {
                val fragment = target as HomeFragment2
                val chatContent = payload as ChatContent
                val chatDetailView: View = fragment.viewBinding.chatDetailView as ChatViewPagerView
                val detailVisible = chatDetailView.visibility == View.VISIBLE
                val adapter = fragment.chatAdapter
                if (adapter != null) {
                    LogHelper.e("sealAnim", "step0:$chatContent")
                    // Any early return in this block exits dispatch(), so the EventMsg post below
                    // is skipped as well.
                    val viewModel = fragment.chatViewModel ?: return
                    val coordinator = viewModel.sessionCoordinator ?: return
                    val sessionMap = coordinator.sessionMap ?: return
                    val session = sessionMap[chatContent.prompt] as ChatSession? ?: return
                    LogHelper.e("sealAnim", "step1")
                    val contents = session.chatContents
                    var found: ChatContent? = null
                    for (content in contents) {
                        if (content.taskId == chatContent.taskId) {
                            found = content
                            break
                        }
                    }
                    if (found == null) {
                        return
                    }
                    LogHelper.e("sealAnim", "step2")
                    // Only the newest reply in the session gets the seal animation. An older
                    // taskId stops here even though it was found above.
                    if (contents[contents.size - 1].taskId != chatContent.taskId) {
                        return
                    }
                    var selectIndex = -1
                    // There is no break, so if several models share the same code, the last
                    // matching index wins.
                    for ((index, model) in adapter.aiModels.withIndex()) {
                        if (model.code == chatContent.prompt) {
                            selectIndex = index
                        }
                    }
                    LogHelper.e("sealAnim", "step3:$selectIndex")
                    if (selectIndex == -1) {
                        return
                    }
                    adapter.notifyItemChanged(selectIndex, Bundle().apply {
                        // The adapter animates only while the detail view is hidden. When the
                        // detail view is visible, the event posted below handles that content
                        // instead.
                        putBoolean("seal_anim", !detailVisible)
                        putBoolean("need_seal_anim", true)
                    })
                }
                if (detailVisible) {
                    EventBusHolder.getDefault().post(EventMsg(8, chatContent))
                }
            }
            2 -> {
                val event = target as ChatUpdateEvent
                val fragment = payload as HomeFragment2
                // Exactly one item starts the suspend action on the host activity's lifecycle
                // scope. Zero or several items post an empty indicator info instead.
                if (event.items.size == 1) {
                    CoroutineLauncher.launch(fragment.hostActivity().lifecycleScope, null, null, SuspendLoginAction(fragment, event, null), 3)
                } else {
                    EventBusHolder.getDefault().post(EventMsg(21, AttachIndicatorInfo(null, null)))
                }
            }
            3 -> {
                val fragment = target as HomeFragment2
                val choiceRecordBean = payload as ChoiceRecordBean
                // The detail view is hidden before locating, so the target message is looked up in
                // the main chat list.
                fragment.hideChatDetail(false)
                ChatHomeViewModel.locateMessage(fragment.chatViewModel, choiceRecordBean.sessionId, choiceRecordBean.messageId, 2)
            }
        }
    }
}
