/*
 * Watches global layout passes for keyboard height changes and forwards each new height to the
 * fragment chosen by callbackData.kind. cachedHeight is a one-element array holding the last seen
 * height. It is read and updated on each pass, so repeated layouts at the same height do nothing,
 * and the caller can share or reset that slot.
 */
package unnamed

import android.view.ViewTreeObserver
import android.view.Window
import com.callaren.phonelogin.page.fragment.PlNoSmsFrag
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag

class KeyboardHeightListener(
    private val window: Window,
    private val cachedHeight: IntArray,
    private val callbackData: DispatchingCallback,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val newHeight = WindowUtil.getKeyboardHeight(window)
        // Layout passes fire often; comparing against the cached value limits the work to real
        // height changes.
        if (cachedHeight[0] != newHeight) {
            // kind selects which fragment the callback targets
            when (callbackData.kind) {
                16 -> {
                    val f = callbackData.target as PlNoSmsFrag
                    val binding = f.viewBinding
                }

                17 -> {
                    val f = callbackData.target as PlPhoneInputFrag
                    val b = f.viewBinding
                    if (b != null) {
                        PlPhoneInputFrag.adjustForKeyboard(
                            b,
                            newHeight
                        )
                    }
                }

                else -> {
                    // Any kind other than 16 or 17 must target a PlVerifyInputFrag, or the cast
                    // throws ClassCastException.
                    val f = callbackData.target as PlVerifyInputFrag
                    val b = f.binding
                    // When the binding is null, the adjustment is skipped.
                    if (b != null) {
                        PlVerifyInputFrag.adjustForKeyboard(
                            b,
                            newHeight
                        )
                    }
                }
            }
            // The height is cached even when no adjustment ran, so the same height is not handled
            // again.
            cachedHeight[0] = newHeight
        }
    }
}
