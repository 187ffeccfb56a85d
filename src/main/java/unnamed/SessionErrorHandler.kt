package unnamed

import com.google.gson.JsonParser
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.eventbus.EventMsg

/** Handles a stream answered with "not signed in" (code 401 in the reply envelope). */
object SessionErrorHandler {
    private const val CODE_NOT_SIGNED_IN = 401

    /** True when the body is an envelope whose ret or message.code is 401. */
    @JvmStatic
    fun isSessionError(body: String?): Boolean {
        if (body.isNullOrBlank()) return false
        val root = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull() ?: return false
        val ret = CarryVideoSseClient.intOrNull(root, "ret")
        val code = root.get("message")?.let { CarryVideoSseClient.asObjectOrNull(it) }
            ?.let { CarryVideoSseClient.intOrNull(it, "code") }
        return ret == CODE_NOT_SIGNED_IN || code == CODE_NOT_SIGNED_IN
    }

    /** Drops the stale sign-in (tokens, user info and the user's data). */
    @JvmStatic
    fun clearSession() {
        UserSessionManager.logout()
    }

    /** Asks the app to show the sign-in screen. */
    @JvmStatic
    fun requestRelogin() {
        AppEventBus.getDefault().post(EventMsg(15, LoginEvent("carry_video")))
    }
}
