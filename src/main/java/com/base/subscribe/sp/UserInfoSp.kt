/*
 * Keeps the current user as a Gson JSON string under key_user_info in the user_sp file, along with
 * a payment third-party user id. Saving null writes an empty string, which the userInfo getter
 * turns back into null. Any other stored string is parsed again on every read.
 */
package com.base.subscribe.sp

import com.base.subscribe.bean.UserInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import unnamed.Logger2
import unnamed.UserInfoSpFactory

class UserInfoSp : BaseSharePrefs() {

    override val sPName: String
        get() = "user_sp"

    val userInfo: UserInfo?
        get() {
            val userStr: String = getString("key_user_info", "")
            if (userStr.isEmpty()) {
                return null
            }
            // A stored string that is not valid JSON makes Gson throw here.
            return Gson().fromJson<UserInfo>(
                userStr,
                TypeToken.get(UserInfo::class.java).type
            )
        }

    fun saveUserInfo(userInfo: UserInfo?) {
        val userStr: String = if (userInfo == null) "" else Gson().toJson(userInfo)
        Logger2.debug("UserInfoSp", "sp-user:$userStr")
        putString("key_user_info", userStr)
    }

    companion object {
        val instanceLazy = lazy(UserInfoSpFactory)
    }

    /**
     * 支付第三方平台id
     */
    val paymentThirdPlatformUserId: String
        get() = getString("paymentThirdPlatformUserId", "")

    fun savePaymentThirdPlatformUserId(id: String) {
        putString("paymentThirdPlatformUserId", id)
    }
}
