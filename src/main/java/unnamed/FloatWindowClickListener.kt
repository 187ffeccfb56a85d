/*
 * Handles taps in the float window's popup menu: every mode logs an analytics event and dismisses
 * the popup, then acts on the FloatWindowService. Modes 0 and 1 stop the service with a closed
 * toast, 2 switches to the bar, 3 toggles bar transparency, 4 expands, and any other value hides
 * and collapses the panel.
 */
package unnamed

import android.view.View
import android.widget.PopupWindow
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.solvequestion.FloatWindowService

class FloatWindowClickListener(private val popupWindow: PopupWindow, private val service: FloatWindowService, private val mode: Int) : View.OnClickListener {
    /**
     * The two-argument form takes its parameters in the other order and always uses mode 3, the
     * transparency toggle.
     */
    constructor(service: FloatWindowService, popupWindow: PopupWindow) : this(popupWindow, service, 3)

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                Analytics.trackEventWithDefaults("float_close_click")
                popupWindow.dismiss()
                ToastUtils.showMessage(service.getString(R.string.str_float_closed))
                service.stopSelf()
            }
            1 -> {
                Analytics.trackEventWithDefaults("fpop_more_close_click")
                popupWindow.dismiss()
                service.hidePanel()
                ToastUtils.showMessage(service.getString(R.string.str_float_closed))
                service.stopSelf()
            }
            2 -> {
                Analytics.trackEventWithDefaults("fpop_more_bar_click")
                popupWindow.dismiss()
                service.barMode = 1
                service.showBar()
                service.refreshBar()
            }
            3 -> {
                // The event is picked from the state before the toggle: a transparent bar logs the
                // non-transparent click, since it is about to turn opaque.
                if (service.transparent) Analytics.trackEventWithDefaults("fbar_nontransp_click") else
                    Analytics.trackEventWithDefaults("fbar_transp_click")
                popupWindow.dismiss()
                service.transparent = !service.transparent
                // A transparent bar is drawn at 30% alpha; a null barView just skips the alpha
                // change.
                service.barView?.alpha = if (service.transparent) 0.3f else 1.0f
            }
            4 -> {
                Analytics.trackEventWithDefaults("fbar_expand_click")
                popupWindow.dismiss()
                service.barMode = 0
                service.collapse()
                service.expand()
            }
            //5
            else -> {
                Analytics.trackEventWithDefaults("fbar_close_click")
                popupWindow.dismiss()
                service.hidePanel()
                service.collapse()
            }
        }
    }
}
