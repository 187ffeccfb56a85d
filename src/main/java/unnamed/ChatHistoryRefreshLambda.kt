package unnamed

import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.solrodor.kmzs.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Switches the home screen between the welcome view (with recent history or rotating text) and
 * chat mode, using the session's message state and sessionCleared.
 */
class ChatHistoryRefreshLambda(
    private val presenter: HomeFragment2,
    private val isInitial: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val hasMessages = presenter.chatViewModel.chatSession.hasMessages()

        // Stop if the scope is no longer active
        if (!scope.isScopeActive()) return

        // Welcome mode runs on the first refresh, or when the session is empty and was not just
        // cleared; otherwise chat mode is entered.
        if (isInitial || (!hasMessages && !presenter.sessionCleared)) {
            presenter.sessionCleared = false
            // Welcome mode: show new session content, hide chat
            presenter.viewBinding.newSessionLayout.setVisibility(View.VISIBLE)
            presenter.viewBinding.recommendChat.visibility = View.VISIBLE
            presenter.viewBinding.chatView.alpha = 0f

            // Restore AppNameArea: Cancel fade animation and make visible
            if (presenter.sessionCleared || presenter.isChatVisible()) {
                // If clearing session or in chat, hide the header immediately.
                presenter.hideAppName()
            } else {
                // If on the welcome screen and not clearing, restore it to ensure it's not in a hidden/animated state.
                presenter.appNameTransitionToken++
                presenter.viewBinding.appNameArea.apply {
                    // Cancel any running header animation first, or it would overwrite the values
                    // reset below.
                    animate().cancel()
                    alpha = 1f
                    scaleX = 1f
                    scaleY = 1f
                    translationY = 0f
                    visibility = View.VISIBLE
                }
            }


            // Fetch session history with suspend API
            val historyTopDesc = try {
                // Only the three first sessions are shown; a load failure counts as no history, so
                // the rotating welcome text is shown instead.
                SessionListLoader.loadSessionItems(UserDbManager.currentUid()).take(3)
            } catch (e: CancellationException) {
                // Rethrow cancellation so the coroutine stops instead of treating it as empty
                // history.
                throw e
            } catch (e: Exception) {
                emptyList()
            }

            // Check again after suspend call
            if (!scope.isScopeActive()) return

            // If the session was cleared while history was loading, enter chat mode instead
            if (presenter.sessionCleared) {
                // sessionCleared can change while the history load is suspended, so it is checked
                // again here.
                presenter.enterChatMode()
                return
            }

            // Re-check chatSession state after async call
            if (!presenter.chatViewModel.chatSession.hasMessages()) {
                // Handle welcome text animation
                if (historyTopDesc.isEmpty()) {
                    // No history - show rotating text welcome
                    presenter.viewBinding.historyArea.visibility = View.GONE
                    presenter.hideAppName()

                    presenter.viewBinding.welcomeLayout.visibility = View.VISIBLE
                    // Start welcome text rotation
                    presenter.viewBinding.rotatingText.apply {
                        // Drop any pending rotation message first, so repeated refreshes never
                        // queue more than one.
                        rotateHandler.removeMessages(rotateMsg)
                        showCurrentInfo()
                        // Start rotation if there is more than one info item
                        if (welcomeInfos.size > 1) {
                            // A single item needs no rotation.
                            rotateHandler.sendEmptyMessageDelayed(rotateMsg, rotateTime.toLong())
                        }
                    }
                } else {
                    // Has history - show history area
                    presenter.viewBinding.welcomeLayout.visibility = View.GONE
                    // Stop welcome text rotation
                    presenter.viewBinding.rotatingText.apply {
                        rotateHandler.removeMessages(rotateMsg)
                    }
                    presenter.viewBinding.historyArea.visibility = View.VISIBLE
                    // 清理旧的历史条目，仅保生标题
                    run {
                        val container = presenter.viewBinding.historyArea
                        // Walk backwards so removing a child does not shift the indices still to
                        // visit; the title is kept.
                        for (i in container.childCount - 1 downTo 0) {
                            val child = container.getChildAt(i)
                            if (child?.id == R.id.historyTitle) continue
                            if (child != null) container.removeView(child)
                        }
                    }

                    // 动态插入历史条目
                    historyTopDesc.forEach { item ->
                        val context = presenter.rootView.context ?: return@forEach

                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // 9dp gap between history entries.
                            topMargin = dpToPx(9)
                        }

                        val itemView = AppCompatTextView(context).apply {
                            setPadding(dpToPx(15), dpToPx(10), dpToPx(15), dpToPx(10))
                            setLines(1)
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                            setTextColor(getResColor(R.color.color_FF333333))
                            ellipsize = android.text.TextUtils.TruncateAt.END
                            background = createRoundedDrawable(getResColor(R.color.color_FFF3F3F3), dpToPx(8))
                            text = item.title
                        }

                        presenter.viewBinding.historyArea.addView(itemView, params)
                        itemView.setDebouncedClickListener {
                            presenter.restoreChatHistoryFromFiles(item)
                        }
                    }

                    // Null insets, as when the root is not attached, count as keyboard hidden.
                    val isKeyboardVisible = ViewCompat.getRootWindowInsets(presenter.viewBinding.root)?.isVisible(WindowInsetsCompat.Type.ime()) == true

                    // The header stays hidden while the keyboard is open so it does not crowd the
                    // history list.
                    if (isKeyboardVisible) {
                        presenter.hideWithAnimation(presenter.viewBinding.appNameArea)
                    } else {
                        presenter.showWithAnimation(presenter.viewBinding.appNameArea)
                    }
                }
            } else {
                // Session has messages, enter chat mode
                presenter.enterChatMode()
            }
        } else {
            // Chat mode: re-enter chat with current session
            presenter.enterChatMode()
        }
    }
}
