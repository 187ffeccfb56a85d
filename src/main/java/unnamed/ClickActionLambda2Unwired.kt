package unnamed

// Moved out of ClickActionLambda2: the ids that no file constructs (only 2, 6, 9, 14, 22, 26, 27
// and 28 are built) and that name members no file holds; kept here unchanged, out of the build.

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawModelBean
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.business.home.selecttext.TextSelectionPopup
import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.business.product.manager.SubPaymentFragment
import com.solrodor.kmzs.business.product.point.PaySuccessDialog
import com.solrodor.kmzs.eventbus.EventMsg
import com.tools.pay.entity.SubscribeRecord
import java.util.concurrent.CancellationException
import kotlin.text.MatchResult
import kotlin.ranges.IntRange

object ClickActionLambda2Unwired {

class Action(val actionId: Int, val target: Any?) {
    fun invoke(value: Any?): Any? {
        when (actionId) {
            0 -> invoke(value as String)
            1 -> invoke(value as View)
            3 -> invoke(value as String)
            4 -> invoke(value as View)
            5 -> invoke(value as View)
            7 -> invoke(value as View)
            8 -> invoke(value as View)
            10 -> invoke(value as View)
            11 -> invoke(value as View)
            12 -> invoke(value as View)
            13 -> invoke(value as View)
            15 -> invoke(value as View)
            16 -> invoke(value as View)
            17 -> invoke(value as View)
            18 -> (target as FrameLayout?)?.addView(value as VoiceAsrView)
            19 -> invoke(value as View)
            20 -> invoke(value as View)
            21 -> invoke(value as View)
            23 -> {
                val result = value as MatchResult
                // 找不到映射时保留原匹配文本
                return (target as Map<*, *>)[result.groupValues[1]] as String? ?: result.value
            }
            24 -> {
                val popup = target as ClawModelPopup
                // The model is handed to the callback before the popup closes.
                popup.onModelSelected.invoke(value as ClawModelBean)
                popup.dismiss()
            }
            25 -> invoke(value as View)
            else -> {
                // Unlisted ids only react to a CancellationException. They cancel every
                // still-active job and launch recovery in the view model's scope. Any other value
                // is ignored.
                if (value is CancellationException) {
                    val session = target as SessionManagerAgent
                    for (job in session.jobs) {
                        if (job.isActive) {
                            job.cancel(null)
                        }
                    }
                    CoroutineLauncher.launch(session.viewModel.viewModelScope, null, null, SessionRecoveryLambda(session, null), 3)
                }
            }
        }
        return Unit
    }

    fun invoke(view: View) {
        when (actionId) {
            1 -> {
                val popup = target as TextSelectionPopup
                val text = popup.text as CharSequence
                val start = popup.selectionStart
                val end = popup.selectionEnd
                val analysis = popup.analysis
                val builder = StringBuilder()
                val iterator = SelectionText.selectedRanges(start, end, analysis.ranges as List<*>).iterator()
                while (iterator.hasNext()) {
                    val range = iterator.next() as IntRange
                    // Ranges are treated as inclusive at both ends.
                    for (index in range.first..range.last) {
                        // 跳过分析结果中被排除的字符
                        if (!(analysis.skipped as Set<*>).contains(index)) {
                            builder.append(text[index])
                        }
                    }
                }
                // Runs of blank lines collapse into one empty line. An empty result copies nothing
                // and posts no event, but the popup still closes.
                val copied = SelectionText.blankLines.replace(builder.toString(), "\n\n").trim()
                if (copied.isNotEmpty()) {
                    ClipboardHelper.copyText(popup.context, copied)
                    EventDispatcher.getDefault().post(EventMsg(49, null))
                }
                popup.dismiss()
            }
            4 -> {
                val page = (target as ShortcutWriteView).page
                page.selectedItem = null
                page.setInputMode(0)
            }
            5 -> (target as FragmentToolbar).fragment().requireActivity().finish()
            7 -> (target as FragmentTitleView).fragment().requireActivity().finish()
            8 -> (target as FragmentNavBar).fragment().requireActivity().finish()
            10 -> (target as PaySuccessDialog).dismissAllowingStateLoss()
            11 -> (target as ActivityToolbar).activity().finish()
            12 -> (target as ActivityTitleView).activity().finish()
            13 -> (target as ActivityNavBar).activity().finish()
            15 -> (target as NoticeDialog).dismiss()
            16 -> (target as ConfirmDialog2).onConfirm.invoke()
            17 -> (target as PromptDialog).dismiss()
            19 -> (target as GuideDialog).dismiss()
            20 -> (target as InfoDialog).dismiss()
            21 -> {
                val dialog = target as MessageDialog
                dialog.onAction?.invoke(dialog)
                dialog.dismiss()
            }
            25 -> {
                val popup = target as ContentPopupWindow
                // Blank content leaves the popup open and copies nothing.
                if (popup.content.isNotBlank()) {
                    ClipboardHelper.copyText(popup.context as Context, popup.content)
                    popup.dismiss()
                }
            }
        }
    }

    fun invoke(value: String) {
        when (actionId) {
            0 -> {
                val popup = target as OptionPopupWindow
                // The popup closes before the selection callback runs.
                popup.dismiss()
                popup.onSelect?.invoke(value)
            }
            else -> {
                val holder: ShortcutHolderBase = target as ShortcutHolder
                val session = holder.page.currentSession()
                val page = holder.page
                if (session != null) {
                    val player = session.player
                    // 正在播放时点击仅停止当前会话
                    if (player != null && player.isRunning()) {
                        val current = page.currentSession()
                        if (current != null) {
                            current.player!!.stop(true)
                        }
                        // Stopping playback alone would leave the stream running, so it is
                        // cancelled and the input reset before returning without sending.
                        page.streamTask?.cancel()
                        page.resetInput()
                        return
                    }
                }
                // When logged out, a login event tagged "dialogue" is posted instead of sending.
                if (!LoginState.isLoggedIn()) {
                    EventDispatcher.getDefault().post(EventMsg(15, LoginEvent("dialogue")))
                } else if (page.canSend()) {
                    val binding = page.binding()
                    // Without a binding nothing is sent, and pendingShortcut stays set.
                    if (binding != null) {
                        (binding.shortcutPanel as FrameLayout).removeAllViews()
                        (binding.shortcutArea as LinearLayoutCompat).visibility = View.GONE
                        (binding.shortcuts as NestedHorRecyclerView).visibility = View.VISIBLE
                        ShortcutState.clear()
                        page.sendShortcut(page.pendingShortcut, value)
                        // Cleared after sending so one pending shortcut is sent only once.
                        page.pendingShortcut = null
                    }
                }
            }
        }
    }
}
}
