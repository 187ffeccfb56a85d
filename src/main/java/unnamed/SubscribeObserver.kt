/*
 * An observer whose mode picks between storing a package config and refreshing the adapter. Mode 0
 * stores the value, which may be null, in SubscribeFragment.pkgConfig. It then parses the config's
 * ext JSON to build the checkbox config and reselects the current product. Modes 1 and above both
 * call notifyDataSetChanged.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.base.subscribe.bean.CheckBoxConfig
import com.solrodor.kmzs.bean.PkgConfigExternalInfo
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.tools.pay.entity.PkgConfig
import com.tools.pay.utils.PayTool

/**
 * Observers of [SubscribeFragment]; [mode] selects the package config update (0)
 * or an adapter refresh (any other value).
 */
class SubscribeObserver(val fragment: SubscribeFragment, val mode: Int) :
    Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                val pkg = value as PkgConfig?
                SubscribeFragment.pkgConfig = pkg
                if (pkg != null) {
                    // A null or blank ext skips the checkbox config, but the product is still
                    // reselected below.
                    val extStr = pkg.ext ?: ""
                    if (!extStr.isBlank()) {
                        val info = JsonUtils.fromJsonClass(PkgConfigExternalInfo::class.java, extStr) as PkgConfigExternalInfo?
                        if (info != null) {
                            // Shown unless switched off for a new user with a session
                            val showIt = info.payWebDialogShow ||
                                !(UserSessionManager.isLoggedIn() && PayTool.isNewUser())
                            // When mRenewalCheckBox is null, a new View is passed in its place.
                            fragment.setCheckBoxConfig(
                                CheckBoxConfig(showIt, false, listOf(fragment.mRenewalCheckBox ?: View(fragment.context)))
                            )
                        }
                    }
                }
                // This runs whether or not a config arrived.
                fragment.curSelectedProduct?.apply { fragment.selectProduct(this) }
            }
            1 -> {
                fragment.mSubAdapter?.notifyDataSetChanged()
            }
            else -> {
                fragment.mSubAdapter?.notifyDataSetChanged()
            }
        }
    }
}
