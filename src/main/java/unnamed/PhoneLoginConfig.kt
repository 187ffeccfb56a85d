/*
 * Holds process-wide state for one-key phone login: the carrier auth helper and listeners, the UI
 * parameters, a fixed uiConfig of colors, texts and drawables, the login flag, the number
 * pre-fetch state and the SDK's token JSON. accelerateOneKeyLogin reads this state. When every
 * guard passes, it marks the pre-fetch as in progress and runs AccelerateLoginLambda on an IO
 * coroutine.
 */
package unnamed

import android.text.TextUtils
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.OneKeyLoginUIParam
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.model.TokenRet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppUtils.getStringResource
import com.mobile.auth.gatewayauth.TokenResultListener

object PhoneLoginConfig {
    var listener: BundleHolder? = null

    var sdkHandler: SlidesExportManager? = null

    var authHelper: PhoneNumberAuthHelper? = null

    /** The carrier SDK's init-time token listener, set by PhoneLoginHelper.init. */
    var tokenListener: TokenResultListener? = null

    var authToken: String? = null

    var isAccelerating = false

    /**
     * 一键登录UI参数
     */
    var uiParam = OneKeyLoginUIParam(-1)

    /**
     * 一键登录UI配置
     * */
    val uiConfig = OneKeyUiBean().apply {
        // uiConfig is built when this object is first used, so PhoneLoginHelper.application and
        // its resources must be available by then.
        phoneNumberColor = "#303233"
        phoneAuthColor = "#808080"
        selectedIconPath = "ic_one_key_login_selected"
        unselectedIconPath = "ic_one_key_login_unselect"
        userProtocolName = getStringResource(R.string.str_pl_str_protocol)
        privacyProtocolName = getStringResource(R.string.str_pl_privacy_policy)
        protocolContentColor = "#808080"
        protocolColor = "#FF0D0B1A"
        loginBtnColorBackgroundFilePath = "shape_one_key_login_btn_normal"
        loginBtnText = getStringResource(R.string.str_pl_phone_one_key_login)
        loginBtnTextColor = "#FFFFFF"
        smsLoginContentText = getStringResource(R.string.str_pl_code_login_title)
        smsLoginContentColor = "#808080"
        smsIcon = PhoneLoginHelper.application.resources.getDrawable(R.drawable.ic_pl_sms_login)

        secondDialogTitleText = getStringResource(R.string.str_pl_verify_dialog_title)
        secondDialogTitleColor = "#000000"
        secondDialogContentColor = "#000000"
        secondDialogBtnDoneText = getStringResource(R.string.str_pl_one_key_login_agree)
        secondDialogBtnDoneTextColor = "#FFFFFF"
        secondDialogBtnDoneBackgroundFilePath = "shape_second_dialog_done_btn"
        secondDialogBtnCancelBackground = PhoneLoginHelper.application.resources.getDrawable(R.drawable.pl_shape_second_dialog_cancel_bg)
        secondDialogBtnCancelText = getStringResource(R.string.str_pl_one_key_login_cancel)
        secondDialogBtnCancelTextColor = "#999999"
    }

    /**
     * 是否已登录
     */
    var isLogined = true

    /**
     * 取号状态值
     */
    const val STATE_GETTING = 1 //正在取号
    const val STATE_GOT = 2 //取号已完成
    /**
     * 0 means no pre-fetch has started; within this object it is only ever set to STATE_GETTING.
     */
    var preGotNumState = 0

    /**
     * sdk返回的token数据
     */
    var tokenJson=""

    @JvmStatic
    fun accelerateOneKeyLogin(refreshedCache: Boolean) {
        try {
            // isLogined starts true, so without refreshedCache this returns at once until the flag
            // is cleared.
            if (isLogined && !refreshedCache) {
                //已登录，直接返回
                LogUtil.log("PhoneLoginHelper", "accelerateOneKeyLogin isLogined")
                return
            }
            // Either state blocks a new start, and nothing here sets the state back to 0, so a
            // pre-fetch starts at most once from this method.
            if (preGotNumState == STATE_GETTING || preGotNumState == STATE_GOT) {
                //已经拿取过/正在拿，就不再处理
                LogUtil.log("PhoneLoginHelper", "accelerateOneKeyLogin mHasPreGotNum = $preGotNumState")
                return
            }
            if (TextUtils.isEmpty(tokenJson)) {
                LogUtil.log("PhoneLoginHelper", "accelerateOneKeyLogin mTokenJson = null")
                return
            }
            val tokenRet = TokenRet.fromJson(tokenJson)
            // Only this one token result code starts a pre-fetch; any other code returns without
            // changing state.
            if ("600024" == tokenRet.code) {
                // The state is set before launching, so a second call made while the coroutine
                // runs is turned away by the state check above.
                preGotNumState = STATE_GETTING
                CoroutineScope(Dispatchers.IO).launch { AccelerateLoginLambda()() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
