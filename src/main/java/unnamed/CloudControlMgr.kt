package unnamed

import android.content.Context
import java.util.UUID

/** The device token sent as "tk" with cloud-control requests, kept in the encrypted prefs. */
object CloudControlMgr {
    private const val KEY_TOKEN = "tk"

    /** The stored token; a new one is made and stored when none exists or [renew] is true. */
    @JvmStatic
    fun getToken(context: Context, renew: Boolean): String {
        val stored = if (renew) null else CommonUtils3.readEncryptedPref(context, KEY_TOKEN)
        if (!stored.isNullOrEmpty()) return stored
        val token = UUID.randomUUID().toString().replace("-", "")
        CommonUtils3.saveEncryptedPref(context, KEY_TOKEN, token)
        return token
    }
}
