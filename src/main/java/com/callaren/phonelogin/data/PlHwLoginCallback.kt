/*
 * Reports a login trigger and a page display for Huawei authentication.
 */
package com.callaren.phonelogin.data

/**
 * 华为号码认证相关的回调
 */
interface PlHwLoginCallback {
    fun onLogin()

    /**
     * 页面显示
     */
    fun pageShow()
}
