/*
 * An Observer whose switchKind selects the branch that reacts to each emitted value. Kinds 1, 2,
 * 4, 5 and 8 read an Int value but only check it for null, then refresh integral or session views
 * from shared state. Kind 9 takes a PkgConfig and updates the payment screen's refund hint. Any
 * other kind does nothing.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.solrodor.kmzs.bean.AiChoiceBean
import com.solrodor.kmzs.bean.PkgConfigExternalInfo
import com.solrodor.kmzs.business.product.manager.SubPaymentFragment
import com.solrodor.kmzs.business.product.point.PointChargeFragment
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.talmevan.kitcommon.log.LogHelper
import com.tools.pay.entity.PkgConfig

/**
 * One observer serves several screens. switchKind picks the branch, and host must be that branch's
 * type or the cast throws ClassCastException. (Kinds 0, 3, 6 and 7, which no file constructs,
 * are in SwitchObserverUnwired.)
 */
class SwitchObserver(val switchKind: Int, val host: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (switchKind) {
            1 -> {
                val panel = host as IntegralPanel
                // A non-Int value makes this cast throw; the number itself is never used.
                val v = value as Int?
                if (v != null) {
                    val integralNum = ClawPptHelper.getBalanceState().integral
                    // A logged-out user sees "0", whatever the stored balance is.
                    if (UserSessionManager.isLoggedIn()) {
                        panel.getBinding().tvIntegralCount.text = NumberFormatUtils.format(integralNum)
                    } else {
                        panel.getBinding().tvIntegralCount.text = "0"
                    }
                }
                // This listener is attached on every emission, including null ones.
                panel.getBinding().tvIntegralCount.addOnLayoutChangeListener(LayoutChangeListener(0, panel))
            }
            2 -> {
                val home = host as DelayedHost
                val v = value as Int?
                LogHelper.e(home.logTag(), "mainUserObserver:${UserSessionManager.isLoggedIn()}")
                if (v != null) home.updateIntegralView()
            }
            4 -> {
                val genVideoDialog = host as GenVideoFragment2
                val it = value as Int?
                if (it != null) genVideoDialog.updateIntegralView()
            }
            5 -> {
                val fragment = host as HomeFragment2
                val it = value as Int?
                LogHelper.e(fragment.logTag(), "homeUserObserver:$it,isLogin:${UserSessionManager.isLoggedIn()}")
                if (it != null) fragment.refreshSession(false)
            }
            8 -> {
                val activity = host as PointRecordActivity2
                val it = value as Int?
                LogHelper.e(activity.logTag(), "query-user:$it")
                if (it != null) {
                    val integralNum = ClawPptHelper.getBalanceState().integral
                    LogHelper.e(activity.logTag(), "integralNum:$integralNum")
                    (activity.binding?.referImages as AppCompatTextView?)?.text = integralNum
                }
            }
            9 -> {
                val fragment = host as SubPaymentFragment
                val it = value as PkgConfig?
                SubscribeFragment.pkgConfig = it
                if (it != null) {
                    val ext = it.ext ?: ""
                    if (ext.isNotBlank()) {
                        val info = JsonHelper.parse(PkgConfigExternalInfo::class.java, ext)
                        if (info != null) {
                            // The hint is enabled when the config asks to show it or when the
                            // session is not pending; a blank ext or a failed parse leaves the
                            // earlier value in place.
                            fragment.refundHintEnabled = info.meRefuShow || !UserSessionManager.pending
                        }
                    }
                }
                (fragment.mAdapter as? PaymentRecordAdapter)?.let {
                    it.firstLoad = fragment.refundHintEnabled
                    it.notifyDataSetChanged()
                }
                (fragment.binding?.refundHint as AppCompatTextView?)?.visibility =
                    if (fragment.refundHintEnabled && (fragment.mAdapter?.itemCount ?: 0) > 0) View.VISIBLE else View.GONE
            }
        }
    }
}
