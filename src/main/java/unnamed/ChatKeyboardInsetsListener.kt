/*
 * Reacts to the keyboard showing or hiding on the chat page. It stores the keyboard state on the
 * page and raises the container by the keyboard height. It also toggles or hides the app-name
 * area, changes the input's line limit, and re-anchors the chat lists through a ConstraintSet. The
 * same object is also a permission-page callback whose grant opens the file picker. On every path
 * the insets are returned as received.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.hjq.permissions.OnPermissionPageCallback
import com.solrodor.kmzs.R

class ChatKeyboardInsetsListener(
    private val chatPage: HomeFragment2
) : OnApplyWindowInsetsListener, OnPermissionPageCallback {
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
        // isInputFocused holds the last keyboard state seen, so inset passes that bring no
        // keyboard change skip all of the work below.
        if (chatPage.isInputFocused == imeVisible) {
            return insets
        }
        chatPage.isInputFocused = imeVisible
        val imeHeight = if (imeVisible) {
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Keyboard height above the system bars, so the bars are not counted in the margin:
            // e.g. an ime bottom of 900 and a bars bottom of 48 give 852.
            ime.bottom - bars.bottom
        } else {
            0
        }
        if (!imeVisible) {
            chatPage.hideIntentionBubble()
        }
        // The app-name area animates only on an uncleared new-session screen with the welcome
        // layout hidden; once the session is cleared or the chat is shown, it is hidden instead.
        if (!chatPage.sessionCleared && !chatPage.isChatVisible()) {
            if (chatPage.viewBinding.newSessionLayout.visibility == View.VISIBLE &&
                chatPage.viewBinding.welcomeLayout.visibility != View.VISIBLE
            ) {
                if (imeVisible) {
                    chatPage.hideAnimation(chatPage.viewBinding.appNameArea)
                } else {
                    chatPage.showAnimation(chatPage.viewBinding.appNameArea)
                }
            }
        } else {
            chatPage.hideAppName()
        }

        val lp = chatPage.viewBinding.container.layoutParams as? ViewGroup.MarginLayoutParams
        lp?.bottomMargin = imeHeight
        // The input allows one line fewer while the keyboard takes up space.
        if (!imeVisible) {
            chatPage.viewBinding.edInput.maxLines = 6
        } else {
            chatPage.viewBinding.edInput.maxLines = 5
        }

        if (chatPage.shouldScrollToBottom) {
            // Posted so the scroll runs after the layout change from the new margin; each model's
            // list shows its latest message.
            chatPage.viewBinding.chatContent.post {
                chatPage.homeChatViewModel.sessionCoordinator.sessions.values.forEach {
                    it.scrollToItem(it.chatContents.size - 1)
                }
            }
        }
        // The chat views are re-anchored only when they sit in a ConstraintLayout.
        val chatRoot = chatPage.viewBinding.chatContent.parent as? ConstraintLayout
        if (chatRoot == null) {
            if (imeVisible && chatPage.viewBinding.shortcutsMore.visibility == View.VISIBLE) {
                chatPage.updateShortcutArea(4)
            }
            return insets
        }
        val cs = ConstraintSet()
        cs.clone(chatRoot)
        cs.clear(R.id.chat_content, ConstraintSet.BOTTOM)
        cs.clear(R.id.chatDetailView, ConstraintSet.BOTTOM)
        // With the keyboard hidden, both lists end at the top of bottom_area; with it shown, they
        // end at the bottom of line_content_bottom.
        if (!imeVisible) {
            cs.connect(R.id.chat_content, ConstraintSet.BOTTOM, R.id.bottom_area, ConstraintSet.TOP)
            cs.connect(
                R.id.chatDetailView,
                ConstraintSet.BOTTOM,
                R.id.bottom_area,
                ConstraintSet.TOP
            )
        } else {
            cs.connect(
                R.id.chat_content,
                ConstraintSet.BOTTOM,
                R.id.line_content_bottom,
                ConstraintSet.BOTTOM
            )
            cs.connect(
                R.id.chatDetailView,
                ConstraintSet.BOTTOM,
                R.id.line_content_bottom,
                ConstraintSet.BOTTOM
            )
        }

        cs.applyTo(chatRoot)
        // updateShortcutArea(4) runs only when the keyboard is up and the extra shortcuts are
        // open; the branch with no ConstraintLayout parent does the same check.
        if (imeVisible && chatPage.viewBinding.shortcutsMore.visibility == View.VISIBLE) {
            chatPage.updateShortcutArea(4)
        }
        return insets
    }

    /**
     * Once the permission is granted, the file picker opens on the chat page.
     */
    override fun onGranted() {
        HomeFragment2.openFilePicker(chatPage)
    }
}
