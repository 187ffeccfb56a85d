/*
 * Handles keyboard insets and fragment results for a chat screen owned by SlidesChatFragment. On
 * each insets pass it sets the bottom area's margin to the keyboard height above the system bar.
 * While the keyboard is up it also limits the input view's shortcut area; every pass posts a list
 * update and shows the background mask only with the keyboard. As a result listener, mode 0 opens
 * a chosen history session, and any other mode resets the chat when the current session was
 * deleted.
 */
package unnamed

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentResultListener
import com.solrodor.kmzs.business.aippt.AiPptActivity
import com.solrodor.kmzs.widget.CommInputView

//onApplyWindowInsets → getInsets(IME) → 实际键盘高度
//     ↓
//LayoutParams.bottomMargin = 实际高度
//     ↓
//ConstraintLayout 重新布局
class InputInsetsListener(
    private val owner: SlidesChatFragment,
    private val mode: Int
) : FragmentResultListener, OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        owner?.let { owner ->
            val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            val minMargin = 0
            // The IME inset includes the navigation bar, so the bar's height is subtracted: an IME
            // bottom of 900 px and a 48 px bar give a margin of 852. A negative difference is
            // raised to 0.
            val imeHeight = if (imeVisible) {
                insets.getInsets(WindowInsetsCompat.Type.ime()).bottom -
                        insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            } else 0

            val bottomMargin = imeHeight.coerceAtLeast(minMargin)

            owner.viewBinding.bottomArea.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.bottomMargin = bottomMargin
                layoutParams = params
            }

            // Available height is the screen height minus the margin, the status bar and 160 dp.
            // It is set only while the keyboard shows, so the last value stays after it hides.
            if (imeVisible) {
                val gap = 160
                // 键盘弹出时快捷区域的最大可用高度
                val available = Resources.getSystem().displayMetrics.heightPixels - bottomMargin -
                        ScreenMetrics.statusBarHeight() - CoroutineLauncher.dpToPx(gap)
                (owner.viewBinding.inputView as CommInputView).setShortcutScrollMaxHeightWhenKeyboard(available)
            }

            // Posted to the list view, so it runs on a later main-thread pass rather than inside
            // the insets callback.
            owner.listBinder?.let { binder ->
                binder.listView.post(ListBinderRunnable(binder, 0))
            }

            owner.viewBinding.bgMask.visibility = if (!imeVisible) View.GONE else View.VISIBLE
        }

        return insets
    }

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (mode) {
            0 -> {
                val consumed = bundle.getString("sessionId") ?: ""
                val ppt = bundle.getString("businessCode")
                // A missing or blank session id ends handling with no navigation.
                if (consumed.isBlank()) return

                // 根据所选会话的业务类型决定跳转目标
                val biz = PptTypeUtils.parseType(ppt)
                when (biz) {
                    PptType.AI_PPT -> {
                        // AI PPT 会话打开专属聊天页面
                        val pendingSource = AiPptActivity.pendingSource
                        DeviceIdServiceHelper.startAiPptChat(owner.hostFragment().requireContext(), consumed)
                    }
                    else -> {
                        // 如果选择的历史会话是当前会话 ID，则不进行跳转
                        val state = owner.viewModel.sessionHolder.stateHolder.flow.value
                        // Choosing the session that is already open does nothing.
                        if (consumed == state.sessionId) return
                        // 切换到目标会话
                        val activity = owner.hostFragment().requireActivity()
                        val intent = activity.intent

                        // The activity's own intent is updated to carry the chosen session and the
                        // history entry source.
                        intent.putExtra("sessionId", consumed)
                        intent.putExtra("entrySource", "history")

                        // 记录来源为历史记录
                        val reporterHolder = owner.viewModel.sessionHolder.reporterHolder
                        reporterHolder.reporter.extra = "history"
                        // Send options go back to defaults, the params bar is redrawn and the
                        // saved scroll position is dropped before the new session starts.
                        owner.createParams = SlidesSendOptions()
                        owner.applyDefaultParams()
                        owner.refreshParamsBar()
                        owner.savedScrollPosition = null
                        owner.autoSubmitted = true

                        owner.viewModel.sessionHolder.start(
                            SessionBootstrap(
                                sessionId = consumed,
                            )
                        )
                    }
                }
            }
            else -> {
                // 监听删除会话结果：当前会话被删除时重置会话
                val deleted = bundle.getStringArrayList("deletedSessionIds") ?: emptyList<String>()
                val current = owner.viewModel.sessionHolder.stateHolder.flow.value.sessionId
                // A blank current id never matches, so deletions while no session is open leave
                // the chat as it is.
                if (current.isNotBlank() && deleted.contains(current)) {
                    owner.resetChat()
                }
            }
        }
    }

}
