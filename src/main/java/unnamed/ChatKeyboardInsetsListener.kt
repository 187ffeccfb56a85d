package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.hjq.permissions.OnPermissionPageCallback
import com.solrodor.kmzs.R

/**
 * Moves the input panel above the keyboard and re-anchors the chat views whenever the keyboard
 * shows or hides.
 */
class ChatKeyboardInsetsListener(
    private val chatPage: HomeFragment2
) : OnApplyWindowInsetsListener, OnPermissionPageCallback {
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
        // Only a change in keyboard visibility does any work. Other inset updates pass through
        // untouched.
        if (chatPage.inputFocused == imeVisible) {
            return insets
        }
        chatPage.inputFocused = imeVisible
        val imeHeight = if (imeVisible) {
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The system bar is already below the panel. With ime 900 and bars 120, the margin
            // becomes 780.
            ime.bottom - bars.bottom
        } else {
            0
        }
        if (!imeVisible) {
            // The intent popup does not outlive the keyboard.
            chatPage.intentPopup?.dismiss()
        }
        // The app name toggles only on the new-session screen while the welcome is hidden.
        // Otherwise it stays hidden.
        if (!chatPage.sessionCleared && !chatPage.isChatVisible()) {
            if (chatPage.viewBinding.newSessionLayout.visibility == View.VISIBLE &&
                (chatPage.viewBinding.welcomeLayout as LinearLayoutCompat).visibility != View.VISIBLE
            ) {
                if (imeVisible) {
                    chatPage.hideWithAnimation(chatPage.viewBinding.appNameArea)
                } else {
                    chatPage.showWithAnimation(chatPage.viewBinding.appNameArea)
                }
            }
        } else {
            chatPage.hideAppName()
        }

        val lp = chatPage.viewBinding.inputPanel.layoutParams as? ViewGroup.MarginLayoutParams
        lp?.bottomMargin = imeHeight
        // One line fewer fits while the keyboard takes space.
        if (!imeVisible) {
            (chatPage.viewBinding.inputEditText as AppCompatEditText).maxLines = 6
        } else {
            (chatPage.viewBinding.inputEditText as AppCompatEditText).maxLines = 5
        }

        if (chatPage.bubbleVisible) {
            // Posted so the scroll runs after the layout change from the new margin.
            chatPage.viewBinding.chatList.post { chatPage.scrollToLatestMsg() }
        }
        val cs = ConstraintSet()
        cs.clone(chatPage.viewBinding.chatRoot)
        // Both bottom constraints are cleared first, so each view ends up with exactly one bottom
        // anchor.
        cs.clear(R.id.chat_content, ConstraintSet.BOTTOM)
        cs.clear(R.id.chatDetailView, ConstraintSet.BOTTOM)
        // With the keyboard closed, the views sit above bottom_area. While it is open, they
        // stretch to line_content_bottom.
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

        cs.applyTo(chatPage.viewBinding.chatRoot)
        if (imeVisible && (chatPage.viewBinding.shortcutsMore as RecyclerView).visibility == View.VISIBLE) {
            chatPage.setShortcutMode(4)
        }
        return insets
    }

    override fun onGranted() {
        HomeFragment2.openFilePicker(chatPage)
    }
}
