/*
 * Renews the login session and returns the server's result code. refreshSession uses the stored
 * refresh token through refreshToken if it is non-blank, falls back to the auth token through
 * upgradeToken, and returns 500 without any request when both are blank. Both network paths parse
 * the body into RefreshTokenBean, store the tokens through applyTokens on success, and return the
 * message code; they return 500 on an HTTP failure, an unparsable body or an exception, and
 * rethrow cancellation. refreshSessionLocked runs refreshSession under a mutex, so concurrent
 * callers refresh one after another.
 */
package unnamed

import com.callaren.phonelogin.PhoneLoginHelper
import com.solrodor.kmzs.bean.RefreshTokenBean
import com.solrodor.kmzs.bean.RefreshTokenRequest
import com.solrodor.kmzs.bean.UpgradeTokenRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 更新 token 操作仓库
 *
 * - 更新流程：读取 reftoken；有则 refresh；无则读 token 升级
 */
object ContinuationOwner {

    /**
     * 防并发锁：避免同时多次刷新 token。
     */
    private val mutex = Mutex()

    /**
     * 刷新 token
     *
     * 流程：有 reftoken 则 refresh；无则用 token 升级；两者都没有则返回错误码
     */
    suspend fun refreshSession(): Int {
        val refToken: String = PhoneLoginHelper.refreshToken

        // 无有效的 reftoken 时才需要 upgrade token 获取 reftoken
        return if (refToken.isNotBlank()) {
            refreshToken(refToken)
        } else {
            val token: String = PhoneLoginHelper.authToken
            if (token.isNotBlank()) {
                upgradeToken()
            } else {
                // 缺少必要令牌则跳过网络请求，避免无效调用
                500
            }
        }
    }

    /**
     * 加锁后刷新 token
     */
    suspend fun refreshSessionLocked() {
        // The kotlinx Mutex is not reentrant, so calling this while already holding the lock
        // suspends forever; the result code is dropped, and callers that need it use
        // refreshSession.
        mutex.withLock { refreshSession() }
    }


    suspend fun refreshToken(refToken: String): Int {
        var code = 500
        try {
            val response = NetworkInterceptorConfig.instance.apiService().refreshAuthToken(RefreshTokenRequest(refToken))
            if (response?.isSuccessful == true) {
                // A null parse result returns the default 500 before any token is stored.
                val refTokenBean = AppUtils.parseApiResData(RefreshTokenBean::class.java, response.body()?.string() ?: "")
                    ?: return code
                if (refTokenBean.isSus()) {
                    // A result of another type throws ClassCastException, which the catch below
                    // turns into 500.
                    applyTokens(refTokenBean.result as RefreshTokenBean)
                }
                // The server's code is returned even when isSus is false, so failure codes reach
                // the caller.
                code = refTokenBean.message.code
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed by the general catch below.
            throw e
        } catch (e: Exception) {
            // 请求或解析失败时返回默认错误码
        }
        return code
    }


    /**
     * 调用 upgrade 端点获取完整 token
     */
    suspend fun upgradeToken(): Int {
        val token = PhoneLoginHelper.authToken
        // upgradeToken is public, so it repeats the blank check that refreshSession already makes.
        if (token.isBlank()) {
            // 缺少必要令牌则跳过网络请求，避免无效调用
            return 500
        }
        var code = 500
        try {
            val response = NetworkInterceptorConfig.instance.apiService().upgradeAuthToken(UpgradeTokenRequest(token))
            if (response?.isSuccessful == true) {
                val upgradeTokenBean = AppUtils.parseApiResData(RefreshTokenBean::class.java, response.body()?.string() ?: "")
                    ?: return code
                if (upgradeTokenBean.isSus()) {
                    applyTokens(upgradeTokenBean.result as RefreshTokenBean)
                }
                code = upgradeTokenBean.message.code
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // 请求或解析失败时返回默认错误码
        }
        return code
    }

    fun applyTokens(data: RefreshTokenBean) {
        PhoneLoginHelper.saveTokens(
            data.effectiveAccessToken(),
            data.effectiveAccessExpireAt(),
            data.effectiveRefreshToken(),
            data.refreshExpireAt
        )

        // Without user info, only the tokens are saved, and the balance state and pending chat
        // state are left alone.
        val newUserInfo = data.userInfo ?: return
        ClawPptHelper.getBalanceState().setUserInfo(newUserInfo)

        // 待处理状态不属于当前用户时清除
        val hasPendingState =
            ChatSessionState.ownerUid.isNotBlank() ||
                    !ChatSessionState.sessionKey.isNullOrBlank()
        // State counts as pending when an owner uid or a session key is set; for example, with
        // ownerUid "u2" and current uid "u1", the key, owner and data are all cleared.
        if (hasPendingState && UserDbManager.currentUid() != ChatSessionState.ownerUid) {
            ChatSessionState.sessionKey = null
            ChatSessionState.ownerUid = ""
            ChatSessionState.sessionData = null
        }
    }
}
