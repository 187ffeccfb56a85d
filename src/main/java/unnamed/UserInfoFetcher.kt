/*
 * Wraps UserSessionManager.fetchUserInfo so that any Throwable, errors included, yields null
 * instead of propagating.
 */
package unnamed

import com.callaren.phonelogin.data.AppUserInfo
import java.util.concurrent.CancellationException

/** 拉取用户信息，失败返回 null（取消会继续抛出） */
suspend fun fetchUserInfoOrNull(): AppUserInfo? = try {
    UserSessionManager.fetchUserInfo()
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    null
}
