/*
 * Reacts to window inset changes on a DelayedHost page by switching its mask, bottom panel
 * background, option bar, picture list and bottom margin between keyboard-open and keyboard-closed
 * layouts, and calls pickImage when the permission callback reports a grant. Each inset pass first
 * hides the number label and refreshes input state. It then works out the keyboard height and
 * returns the insets unchanged.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.hjq.permissions.OnPermissionPageCallback
import com.solrodor.kmzs.R

class PageInsetsListener(val page: DelayedHost) : OnApplyWindowInsetsListener, OnPermissionPageCallback {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val isKeyboardShown = insets.isVisible(WindowInsetsCompat.Type.ime())
        page.binding.tvInputNumber.visibility = View.GONE
        page.updateInputState()
        val keyboardHeight = if (isKeyboardShown) {
            page.hideSelectArea()
            // Keyboard height leaves out the system bar inset, so an IME bottom of 900 px over a
            // 48 px navigation bar gives 852.
            insets.getInsets(WindowInsetsCompat.Type.ime()).bottom -
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        } else 0

        // While the select area is still visible, it keeps the mask and solid background and hides
        // the options whether or not the keyboard is up.
        if (page.binding.selectRequireArea.visibility == View.VISIBLE) {
            page.binding.bgMask.visibility = View.VISIBLE
            page.binding.bottomPanel.setBackgroundResource(R.drawable.bg_gen_pic_bottom_area)
            page.binding.optionBar.setOptionsVisible(false)
        } else {
            page.binding.bgMask.visibility = if (isKeyboardShown) View.VISIBLE else View.GONE
            page.binding.bottomPanel.setBackgroundResource(if (isKeyboardShown) R.drawable.bg_gen_pic_bottom_area else R.drawable.bg_transparent)
            page.binding.optionBar.setOptionsVisible(!isKeyboardShown)
        }
        if (!isKeyboardShown) {
            page.imagePopup?.dismiss()
        }
        page.binding.bottomArea.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomMargin = if (isKeyboardShown) {
                // The bottom area rises by the keyboard height minus dpToPx(49); with 852 px and
                // dpToPx(49) returning 147, the margin is 705 px.
                keyboardHeight - dpToPx(49)
            } else {
                0
            }
        }
        // The picture list is hidden only while the keyboard and select area are closed and there are no files
        page.binding.picList.visibility = if (!isKeyboardShown && !page.selectAreaOpen &&
            page.homeFileAdapter?.files.isNullOrEmpty()
        ) View.GONE else View.VISIBLE

        return insets
    }

    override fun onGranted() {
        page.pickImage()
    }
}
