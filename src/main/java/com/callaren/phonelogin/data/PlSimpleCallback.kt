/*
 * Implements every PlCallback method with an empty body, so a subclass overrides only the events
 * it cares about and all other events are ignored.
 */
package com.callaren.phonelogin.data

/**
 * 方便只监听部分事件
 */
open class PlSimpleCallback:PlCallback {
    override fun onLoginWXLogin(type: String) {
    }

    override fun onLoginHuaweiLogin(type: String) {
    }

    override fun onLoginHonorLogin(type: String) {
    }

    override fun onLoginAliPayLogin(type: String) {
    }

    override fun onUserClose(type: String) {
    }

    /**
     * Success is dropped unless this is overridden, so a subclass that needs the LoginResultBean
     * must override it.
     */
    override fun onLoginSuccess(type: String, loginResultBean: LoginResultBean) {
    }

    /**
     * Failures are also dropped silently by default.
     */
    override fun onLoginFail(type: String, code: String, reason: String, msg: String) {
    }

    override fun onProtocolCheckChanged(isChecked: Boolean) {
    }

    override fun onOneKeyLoginPageShow() {
    }

    override fun onGetMsgAuthCodeSuc() {
    }

    override fun onGetMsgAuthCodeFail(code: String, reason: String, msg: String) {
    }

    override fun onOneKeyLoginPageFail(aliCode: String, aliMsg: String) {
    }

    override fun onInputMsgAuthCodeShow() {
    }

    override fun onInputPhoneShow(type: String) {
    }
}
