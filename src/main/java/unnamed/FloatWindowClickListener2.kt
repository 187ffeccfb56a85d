/*
 * One listener class serves several float-window controls, and the mode fixed at construction
 * picks what each click does. Modes 0 and 2 inflate a popup menu in the window's context and wire
 * its rows to FloatWindowClickListener instances that share that popup and the service. Mode 1
 * closes the window, mode 3 copies the current answer, and any other mode shows the answer panel.
 * Every branch reads its state from the service: the transparent flag, the view model's UI state
 * and currentIndex.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.solvequestion.FloatWindowService

/**
 * Click actions of the float window; [mode] selects the action.
 */
class FloatWindowClickListener2(
    val service: FloatWindowService,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> // Open panel menu
            {
                val popupView = LayoutInflater.from(service.windowContext()).inflate(R.layout.layout_popup_menu_bar, null)
                // -2 is WRAP_CONTENT for both width and height, and true makes the popup
                // focusable.
                val popup = PopupWindow(popupView, -2, -2, true).apply {
                    elevation = dp2px(8).toFloat()
                    setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                    isOutsideTouchable = true
                }
                val tvTransparent = popupView.findViewById<TextView>(R.id.tvTransparent)
                val ivTransparent = popupView.findViewById<ImageView>(R.id.ivTransparent)
                // The label offers the opposite of the current state, so a transparent window
                // shows the "not transparent" entry.
                tvTransparent?.text = if (service.transparent) {
                    service.getString(R.string.str_float_menu_not_transparent)
                } else {
                    service.getString(R.string.str_float_menu_transparent)
                }
                ivTransparent?.setImageResource(
                    if (service.transparent) R.drawable.ic_float_untransparent else R.drawable.ic_float_transparent
                )
                // The transparency row uses the constructor taking the service and popup, while
                // the expand and close rows pass modes 4 and 5.
                popupView.findViewById<LinearLayout>(R.id.menuTransparent)?.setOnClickListener(
                    FloatWindowClickListener(service, popup)
                )
                popupView.findViewById<LinearLayout>(R.id.menuExpand)?.setOnClickListener(
                    FloatWindowClickListener(popup, service, 4)
                )
                popupView.findViewById<LinearLayout>(R.id.menuClose)?.setOnClickListener(
                    FloatWindowClickListener(popup, service, 5)
                )
                // The menu opens 60dp to the left of the anchor and 4dp below it.
                popup.showAsDropDown(view, -dp2px(60), dp2px(4))
            }
            1 -> // Stop
            {
                Analytics.trackEventWithDefaults("fpop_close_click")
                // The view model is cancelled before the window closes, so no work keeps running
                // for a closed window.
                service.viewModel.cancel()
                service.closeWindow()
            }
            2 -> // Open menu dropdown
            {
                val popupView = LayoutInflater.from(service.windowContext()).inflate(R.layout.layout_popup_menu_popup, null)
                val popup = PopupWindow(popupView, -2, -2, true)
                popup.setElevation(dp2px(8).toFloat())
                popup.setBackgroundDrawable(ColorDrawable(0))
                popup.setOutsideTouchable(true)
                popupView.findViewById<LinearLayout>(R.id.menuCloseFeature)?.setOnClickListener(
                    FloatWindowClickListener(popup, service, 1)
                )
                popupView.findViewById<LinearLayout>(R.id.menuSwitchBar)?.setOnClickListener(
                    FloatWindowClickListener(popup, service, 2)
                )
                popup.showAsDropDown(view, 0, dp2px(4))
            }
            3 -> // Copy answer
            {
                // getOrNull turns an out-of-range currentIndex into null, and then nothing is
                // copied.
                val current = service.viewModel.uiState.value.problems.getOrNull(service.currentIndex)
                // The answer is copied only when the problem is not in the Error state and has a
                // non-empty answer.
                if (current != null && current.state != ProblemErrorState.Error && current.answer.isNotEmpty()) {
                    // The safe cast yields null when no clipboard service is returned, which skips
                    // the copy, the event and the toast.
                    val clipboard = service.getSystemService("clipboard") as? ClipboardManager
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText("solve_answer", current.answer))
                        Analytics.trackEventWithDefaults("fpop_copy_click")
                        ToastUtils2.show(service.getString(R.string.str_float_copied))
                    }
                }
            }
            else -> // Open answer panel
            {
                // Every mode other than 0 to 3 lands here.
                service.showPanel()
            }
        }
    }
}
