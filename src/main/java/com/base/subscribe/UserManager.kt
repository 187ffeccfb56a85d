package com.base.subscribe

import com.base.subscribe.bean.UserInfo
import com.base.subscribe.sp.UserInfoSp
import com.tools.pay.PaySdk
import com.tools.pay.entity.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The pay user as the subscribe pages see it: the live user of the pay SDK, else the copy cached
 * in user_sp by the last query or login.
 */
object UserManager {
    private val scope = MainScope()

    private val sp: UserInfoSp
        get() = UserInfoSp.instanceLazy.value

    fun getLocalUserInfo(): UserInfo? = PaySdk.userFlow.value ?: sp.userInfo

    /** Logged in with a third-party (WeChat / Alipay) account on the pay side. */
    fun isLogin(): Boolean = PaySdk.isLogin()

    fun isVip(): Boolean = PaySdk.isVip()

    fun isForeverVip(): Boolean = getLocalUserInfo()?.isForeverVip == true

    /** Asks the pay backend for the user and caches the answer; null when the query failed. */
    suspend fun queryUser(): UserInfo? {
        val user = PaySdk.queryUser()
        if (user != null) sp.saveUserInfo(user)
        return user
    }

    /** Queries the user and hands the answer (null on failure) to the callback on the main thread. */
    fun fetchUserInfo(callback: (UserInfo?) -> Unit) {
        scope.launch(Dispatchers.Main) {
            callback(queryUser())
        }
    }

    /** Caches a user that a login returned; the callback runs only for a non-null user. */
    fun updateUserInfo(user: User?, callback: (UserInfo) -> Unit) {
        if (user == null) return
        sp.saveUserInfo(user)
        callback(user)
    }
}
