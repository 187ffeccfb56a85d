package com.callaren.phonelogin.data

import unnamed.Payload
import unnamed.Route

/**
 * oneKeyLogin and smsLogin post to the same route with the same body type; only the body's
 * contents tell them apart.
 */
interface api {
    /**
     * 一键登录
     */
    @Route("/api/v2/auth/third-party/login")
    suspend fun oneKeyLogin(@Payload body: OneKeyLoginRequestBean): OneKeyLoginResultBean<LoginResultBean?>


    /**
     * 短信登录
     */
    @Route("/api/v2/auth/third-party/login")
    suspend fun smsLogin(@Payload body: OneKeyLoginRequestBean): OneKeyLoginResultBean<LoginResultBean?>

    /**
     * 获取短信验证码
     */
    @Route("/api/v2/auth/sms/send-code")
    suspend fun getVerify(@Payload body:PhoneNumBean): OneKeyLoginResultBean<Unit>
}
