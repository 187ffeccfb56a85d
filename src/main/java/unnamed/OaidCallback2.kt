package unnamed

import android.content.Context

/**
 * Ends a vendor OAID read started by CryptoHttpUtils.fetchOaid: keeps a non-empty id in memory and in
 * the "xh_open_id" preferences, clears the pending flag and hands the id to every queued listener.
 */
class OaidCallback2(private val context: Context) : OaidListener {
    override fun onOaidReceived(oaid: String?) {
        if (!oaid.isNullOrEmpty()) {
            OaidChannelSelector.oaid = oaid
            CryptoHttpUtils.getPreferences(context).edit().putString("oaid", oaid).apply()
        }
        val waiting: List<OaidListener>
        synchronized(OaidChannelSelector.lock) {
            OaidChannelSelector.pending = false
            waiting = ArrayList(OaidChannelSelector.callbacks)
            OaidChannelSelector.callbacks.clear()
        }
        waiting.forEach { it.onOaidReceived(oaid) }
    }
}
