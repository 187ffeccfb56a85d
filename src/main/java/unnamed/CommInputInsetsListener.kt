/*
 * Keeps a CommInputView in step with the soft keyboard: on each inset change it reads IME
 * visibility, passes it to the view's callback and input state, and dismisses the view's popup
 * when the keyboard is hidden. Depending on the view's flags, it then sets the view's bottom
 * margin and reapplies its constraints. As a permission-page callback, it forwards a grant to
 * CommInputView.onPermissionGranted.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.hjq.permissions.OnPermissionPageCallback
import com.solrodor.kmzs.widget.CommInputView

/**
 * 输入框区域：
 * - 监听软键盘高度（WindowInsetsCompat）并同步输入区外观。
 */
class CommInputInsetsListener(val inputView: CommInputView, val mode: Int) : OnApplyWindowInsetsListener, OnPermissionPageCallback {

    override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val imeVisible = windowInsets.isVisible(WindowInsetsCompat.Type.ime())
        inputView.onImeVisibilityChanged?.invoke(imeVisible)
        inputView.updateInputState(imeVisible)

        //键盘高度 = IME - 系统栏
        val keyboardHeight =
            if (imeVisible) {
                val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
                val nav = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Removes the system-bar part from the IME inset. For example, an IME bottom of
                // 900 px with a 48 px navigation bar gives 852.
                imeInsets.bottom - nav.bottom
            } else {
                0
            }

        if (!imeVisible) {
            inputView.popupWindow?.dismiss()
        }

        // 适配软键盘高度
        if (inputView.fitSoftKeyboard) {
            // ConstraintLayout params are checked first, although they are also margin params. Any
            // other params type leaves the margin untouched.
            when (inputView.layoutParams) {
                is ConstraintLayout.LayoutParams -> {
                    (inputView.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // The margin is the keyboard height minus dp2px(49). For example, 852
                        // minus 147 gives 705. When the keyboard is hidden, the margin is reset to
                        // 0.
                        bottomMargin =
                            if (imeVisible) keyboardHeight - dp2px(49) else 0
                        // Reassigning the params makes the view lay out again with the new margin.
                        inputView.layoutParams = this
                    }
                }
                is ViewGroup.MarginLayoutParams -> {
                    (inputView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        bottomMargin = if (imeVisible) keyboardHeight - dp2px(49) else 0
                        inputView.layoutParams = this
                    }
                }
            }
        }
        // 自动重排输入区域
        if (inputView.autoFitInputLayoutToIme) {
            inputView.applyInputConstraints(imeVisible)
        }
        return windowInsets
    }

    override  fun onGranted() {
        when (mode) {
            1 -> {
                CommInputView.onPermissionGranted(inputView)
            }
            else -> {
                CommInputView.onPermissionGranted(inputView)
            }
        }
    }
}
