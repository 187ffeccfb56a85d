/*
 * One click listener serves several controls of the slides chat, and kind picks the action. Kind 0
 * hides the keyboard, drops focus and hides the mask. Kind 1 finishes the activity, kind 2 opens
 * the history sheet, and any other value resets the chat.
 */
package unnamed

import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet
import com.solrodor.kmzs.widget.CommInputView

class SlidesChatClickListener(private val chat: SlidesChatFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Hide the keyboard, drop input focus and remove the dimming mask
                val activity = chat.fragment.activity
                // The activity is null when the fragment is detached, so only the keyboard step is
                // skipped, while focus and mask are still cleared.
                if (activity != null) {
                    val window = activity.window
                    WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.ime())
                }
                (chat.viewBinding.inputView as CommInputView).binding.editText.clearFocus()
                val bgMask = chat.viewBinding.bgMask
                bgMask.visibility = View.GONE
            }
            1 -> chat.fragment.requireActivity().finish()
            2 -> SlidesHistorySheet().show(chat.fragment.childFragmentManager, "slides_history")
            else -> chat.resetChat()
        }
    }
}
