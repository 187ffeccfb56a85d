package unnamed

import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.mobile.auth.gatewayauth.AbstractPnsViewDelegate

/**
 * Binds the one-tap page's own layout: shows the third-party login entries the app enabled and
 * reports a tap on one to the login callback.
 */
class OneKeyLayoutListener(private val holder: BundleHolder) : AbstractPnsViewDelegate() {
    override fun onViewCreated(view: View) {
        bind(view, R.id.llGoAliLogin, holder.showAliBtn) { PhoneLoginHelper.mPlCallback?.onLoginAliPayLogin(TYPE) }
        bind(view, R.id.llGoWxLogin, holder.showWeixinBtn) { PhoneLoginHelper.mPlCallback?.onLoginWXLogin(TYPE) }
        bind(view, R.id.llGoHwLogin, holder.showHuaweiBtn) { PhoneLoginHelper.mPlCallback?.onLoginHuaweiLogin(TYPE) }
        bind(view, R.id.llGoHonorLogin, holder.showHonorBtn) { PhoneLoginHelper.mPlCallback?.onLoginHonorLogin(TYPE) }
    }

    private fun bind(root: View, id: Int, show: Boolean, onClick: () -> Unit) {
        val entry = root.findViewById<View>(id) ?: return
        entry.visibility = if (show) View.VISIBLE else View.GONE
        entry.setOnClickListener { onClick() }
    }

    private companion object {
        const val TYPE = "one_key_login"
    }
}
