/*
 * Retrofit suspend calls for login and for requesting an SMS code, each returning its payload
 * wrapped in OneKeyLoginResultBean.
 */
package com.callaren.phonelogin.data

import retrofit2.http.Body
import retrofit2.http.POST

interface api {
    /**
     * 一键登录
     */
    @POST("/api/v2/auth/third-party/login")
    suspend fun oneKeyLogin(@Body body: OneKeyLoginRequestBean): OneKeyLoginResultBean<LoginResultBean?>


    /**
     * 短信登录
     */
    @POST("/api/v2/auth/third-party/login")
    suspend fun smsLogin(@Body body: OneKeyLoginRequestBean): OneKeyLoginResultBean<LoginResultBean?>

    /**
     * 获取短信验证码
     */
    @POST("/api/v2/auth/sms/send-code")
    suspend fun getVerify(@Body body:PhoneNumBean): OneKeyLoginResultBean<Unit>
}
