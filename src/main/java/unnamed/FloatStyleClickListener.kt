/*
 * Handles a tap on a float-window style option by logging a tracking event for that style, then
 * starting the float window with the activity, dialog and callback.
 */
package unnamed

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

class FloatStyleClickListener(
    val style: Int,
    val activity: AppCompatActivity,
    val dialog: BottomSheetDialog,
    val callback: Function0<Unit>,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (style) {
            0 -> {
                trackEventWithDefaults("floatstyle_pop_click")
                FloatWindowHelper.startFloatWindow(0, activity, dialog, callback)
            }

            else -> {
                // Any style other than 0 is treated as style 1, so the logged event and the window
                // mode always agree.
                trackEventWithDefaults("floatstyle_bar_click")
                FloatWindowHelper.startFloatWindow(1, activity, dialog, callback)
            }
        }
    }
}
