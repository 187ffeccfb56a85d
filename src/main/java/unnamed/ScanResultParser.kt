package unnamed

import android.net.Uri

/**
 * Reads a scanned QR code. A web login code is an address carrying a "ticket" parameter and,
 * optionally, its expiry time "expireAt" (epoch milliseconds); any other http(s) address is an
 * external page; anything else gives null.
 */
object ScanResultParser {
    fun parse(text: String): ScanResult? {
        val value = text.trim()
        if (value.isEmpty()) return null
        val uri = runCatching { Uri.parse(value) }.getOrNull() ?: return null
        val ticket = if (uri.isHierarchical) uri.getQueryParameter("ticket") else null
        if (!ticket.isNullOrBlank()) {
            val expireAt = uri.getQueryParameter("expireAt")?.toLongOrNull()
            if (expireAt != null && expireAt > 0 && expireAt < System.currentTimeMillis()) {
                return ExpiredQr
            }
            return Login(ticket)
        }
        val scheme = uri.scheme?.lowercase()
        if (scheme == "http" || scheme == "https") return ExternalWeb(value)
        return null
    }
}
