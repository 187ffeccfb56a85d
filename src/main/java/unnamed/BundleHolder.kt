package unnamed

import android.app.Activity
import android.os.Bundle
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.LoginResultBean
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

/**
 * The one-tap login page's set-up (which third-party buttons show, its activity, the carrier
 * helper and the UI texts and colours) and what the page does on success or a protocol tap.
 */
class BundleHolder {
    @JvmField var showAliBtn = false
    @JvmField var showHuaweiBtn = false
    @JvmField var showHonorBtn = false
    @JvmField var showWeixinBtn = false
    @JvmField var showPrivateDialogForHuawei = false
    lateinit var activity: Activity
    lateinit var authHelper: PhoneNumberAuthHelper
    @JvmField var uiConfig: OneKeyUiBean = PhoneLoginConfig.uiConfig

    /** Keeps the tokens of a one-tap login and closes the carrier page and the login pages. */
    fun loginSuccess(data: Any?, from: String) {
        if (data is LoginResultBean) PhoneLoginHelper.saveLoginResult(data)
        LogUtil.i("PhoneLoginHelper", "one key login success from $from")
        PhoneLoginHelper.closeLoginPage()
    }

    companion object {
        /** Shows a protocol page over the carrier page. */
        @JvmStatic
        fun openProtocol(holder: BundleHolder, url: String?, name: String?) {
            val context = if (holder::activity.isInitialized) holder.activity else PhoneLoginHelper.application
            PhoneLoginWebClientActivity.openPageTarget(
                context,
                Bundle().apply {
                    putString("url", url.orEmpty())
                    putString("title", name.orEmpty())
                },
            )
        }
    }
}
