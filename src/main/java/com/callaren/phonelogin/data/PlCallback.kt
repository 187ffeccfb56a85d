/*
 * Receives each event of the phone login flow: which login method was picked, the user closing,
 * success with a LoginResultBean, failure with a code, reason and message, checkbox changes, page
 * shows, and the result of an SMS code request.
 */
package com.callaren.phonelogin.data

interface PlCallback {
    fun onLoginWXLogin(type: String)
    fun onLoginHuaweiLogin(type: String)
    fun onLoginHonorLogin(type: String)
    /**
     * 支付宝登录
     */
    fun onLoginAliPayLogin(type: String)

    fun onUserClose(type: String)

    fun onLoginSuccess(type: String, loginResultBean: LoginResultBean)

    fun onLoginFail(type:String,code:String,reason:String,msg:String)

    // 复选框状态发生改变
    fun onProtocolCheckChanged(isChecked:Boolean)

    /**
     * 显示一键登录页面
     */
    fun onOneKeyLoginPageShow()

    /**
     * 获取验证码成功
     */
    fun onGetMsgAuthCodeSuc()

    /**
     * 获取验证码失败
     */
    fun onGetMsgAuthCodeFail(code:String,reason:String,msg:String)

    /**
     * 一键登录页面失败
     */
    fun onOneKeyLoginPageFail(aliCode:String,aliMsg:String)

    /**
     * 短信登录下，输入验证码页面显示
     */
    fun onInputMsgAuthCodeShow()

    /**
     * 短信登录下，输入电话号码页面显示
     */
    fun onInputPhoneShow(type: String)
}
