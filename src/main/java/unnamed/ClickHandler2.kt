/*
 * Routes a click to one action chosen by viewId, with instance cast to the type that id expects.
 * Ids 0 to 2 dismiss a dialog or popup. Id 3 toggles the clear-water switch for logged-in VIP
 * users and sends everyone else to the subscribe flow. Id 4, ids 6 and 7, and every id not matched
 * above trigger back navigation. An instance of the wrong type fails with a ClassCastException at
 * the cast.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.PopupWindow
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.widget.AppToolbar
import com.tools.pay.platform.PayWebActivity
import com.tools.pay.ui.SubInfoActivity
import com.tools.pay.ui.SubRecordActivity

class ClickHandler2(
    @JvmField val viewId: Int,
    @JvmField val instance: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (viewId) {
            0 -> (instance as AlertDialog).let { dialog ->
                Analytics.trackEventWithDefaults("float_pop_cancel_click")
                dialog.dismiss()
            }

            1 -> (instance as BottomSheetDialog).let { dialog ->
                dialog.dismiss()
            }

            2 -> (instance as PopupWindow).let { popup ->
                popup.dismiss()
            }

            3 -> (instance as BottomActionDialog).let { dialog ->
                if (UserSessionManager.isLoggedIn()) {
                    UserSessionManager.getUserInfo()?.isVip()
                    // Only a logged-in user whose info reports VIP reaches the toggle; null user
                    // info counts as not VIP.
                    if (UserSessionManager.getUserInfo()?.isVip() == true) {
                        dialog.binding.ivSwitchState.apply {
                            this.isSelected = !this.isSelected
                            // The new selected state is persisted under k_clear_water, so the
                            // stored flag matches the switch as shown.
                            KvStore.getInstance().putBoolean2("k_clear_water", this.isSelected)
                        }
                        // Returning here skips the subscribe prompt and the VIP toast below.
                        return
                    }
                }
                PremiumGuard.tryShowSubscribe(dialog.context, "genpic")
                ToastUtils2.showResourcePriority(R.string.str_clear_water_vip_info)
            }

            // The toolbar's own back listener wins when set. Without one, a hosting Activity gets
            // onBackPressed, and any other context does nothing.
            4 -> (instance as AppToolbar).let { view ->
                view.onBackClickListener
                    ?.let { it.invoke(); Unit }
                    ?: run {
                        if (view.context is Activity) {
                            (view.context as Activity).onBackPressed()
                        }
                    }
            }

            6 -> (instance as PayWebActivity).let { activity ->
                activity.onBackPressed()
            }

            7 -> (instance as SubInfoActivity).let { activity ->
                activity.onBackPressed()
            }

            else -> (instance as SubRecordActivity).let { activity ->
                activity.onBackPressed()
            }
        }
    }
}
