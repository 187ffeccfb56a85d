/*
 * Runs one of several UI callbacks, chosen by `kind`, on three untyped arguments and a `target`,
 * both cast to the types that kind expects. Kind 0 starts a PPT task through onSubmit. Kinds 1 and
 * 6 send a file click to onFileClick, which opens a replace popup or a file popup. Kind 3 asks a
 * HomePreFragment to show a model popup, and kind 4 opens a delete popup just below the anchor
 * view. Any other kind does nothing, and a target or argument of the wrong type throws
 * ClassCastException at its cast.
 */
package unnamed

import android.view.View
import android.widget.PopupWindow
import com.callaren.phonelogin.data.AppUserInfo
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.ReplaceImageInfo
import com.solrodor.kmzs.widget.CommInputView
import kotlin.jvm.internal.Lambda
import android.view.Gravity

class BeforeSubmitListener(val kind: Int, val target: Any?) :
    Lambda<Unit>(3),
    Function3<Any?, Any?, Any?, Unit> {
    /**
     * Kinds 0 and 5 share onSubmit, and kinds 1 and 6 share onFileClick; both branch again on
     * kind. (Kinds 2, 5, 7 and above, which returned a new handler, are in
     * BeforeSubmitListenerUnwired; every kind here returns Unit.)
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Unit = when (kind) {
        0 -> {
            onSubmit(p1 as String, p2 as List<*>, p3 as Function0<*>)
            Unit
        }

        1 -> {
            onFileClick(p1 as View, (p2 as Number).toInt(), p3 as HomeFileBean)
            Unit
        }

        3 -> {
            val owner = target as HomePreFragment
            owner.showModelPopup(
                p1 as View,
                p2 as HistoryUiSession,
                p3 as HistoryUiRound,
            )
            Unit
        }

        // Kind 4 builds a DeletePopupWindow whose delete action is bound to the owner, the clicked
        // position and the history bean, so the action applies to that row.
        4 -> {
            val anchor = p1 as View
            val position = (p2 as Number).toInt()
            val historyBean = p3 as HomeAgentHistoryBean
            val owner = target as InterAgentFragment
            val location = IntArray(2)
            // getLocationOnScreen fills location as [x, y], and only y is used below.
            anchor.getLocationOnScreen(location)
            val content = anchor.context
            val deleteClick = PopupActionCallback(owner, position, historyBean)
            val dismissListener = BindingDispatchLambda(25, owner)
            val popupWindow: PopupWindow = DeletePopupWindow(content, deleteClick, onDismiss = { dismissListener() })
            val offsetX = CoroutineLauncher.dpToPx(20)
            val top = location[1]
            // TOP or LEFT measures the offsets from the top-left corner, so the popup sits 20dp
            // from the left at the anchor's bottom edge; an anchor at top 300px with height 120px
            // gives y = 420px.
            popupWindow.showAtLocation(anchor, Gravity.TOP or Gravity.LEFT, offsetX, anchor.height + top)
            Unit
        }

        6 -> {
            onFileClick(p1 as View, (p2 as Number).toInt(), p3 as HomeFileBean)
            Unit
        }

        // Kinds 2, 5, 7 and above, which no file builds, are in BeforeSubmitListenerUnwired.
        else -> Unit

    }

    /**
     * Kind 1 hands the click to the DelayedHost target as a replace popup; every other kind treats
     * the target as a CommInputView.
     */
    fun onFileClick(view: View, position: Int, bean: HomeFileBean) {
        when (kind) {
            1 -> {
                val fragment = target as DelayedHost
                val replaceInfo = ReplaceImageInfo(position, bean)
                DelayedHost.isPageShowing
                fragment.showReplacePopup(view, replaceInfo)
                Unit
            }

            else -> {
                val inputView = target as CommInputView
                // The popup type is set before showFilePopup. It is 3 only when file choice is
                // enabled and the bean's type is 2, otherwise 2; with choice enabled, type 2 gives
                // 3 and type 1 gives 2.
                inputView.mShowFilePopupType = if (inputView.mChoiceFileEnable && bean.type == 2) 3 else 2
                inputView.showFilePopup(view, ReplaceImageInfo(position, bean))
                Unit
            }
        }
    }

    /**
     * Only kind 0 does anything here; any other kind returns without effect.
     */
    fun onSubmit(prompt: String, files: List<*>, onProceed: Function0<*>) {
        when (kind) {
            0 -> {
                val owner = target as AiPptChatFragment
                // When the view model reports the legacy block, nothing starts and onProceed is
                // never called.
                if (!owner.requireViewModel().isLegacyBlocked()) {
                    // Level is 0L only for a logged-in user whose info says VIP, and 1L for
                    // guests, a null user info or non-VIP users.
                    val level = if (UserSessionManager.isLoggedIn()) {
                        val info: AppUserInfo? = UserSessionManager.getUserInfo()
                        info?.isVip()
                        val userInfo = UserSessionManager.getUserInfo()
                        if (userInfo != null && userInfo.isVip()) 0L else 1L
                    } else {
                        1L
                    }
                    val host = owner.hostFragment()
                    // The prompt, files and onProceed go into a DeferredAction, so they are used
                    // only when startPptTask runs that action.
                    ClawPptHelper.startPptTask(
                        host,
                        level,
                        null,
                        DeferredAction(owner, prompt, files, { onProceed() }),
                        12,
                    )
                }
                Unit
            }

        }
    }
}
