/*
 * Zero-argument supplier that reads one string extra from the presenter's activity intent. Kind 0
 * returns the scan source, defaulting to "app_scanner"; any other kind returns the ticket,
 * defaulting to an empty string.
 */
package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Reads the scan source or the ticket extra from the host's intent.
 */
class IntentExtraSupplier(
    private val host: ScanLoginConfirmPresenter,
    private val kind: Int,
) : Lambda<String>(0), Function0<String> {

    override fun invoke(): String {
        return scanSourceOrTicket()
    }

    private fun scanSourceOrTicket(): String {
        when (kind) {
            0 -> {
                val stringExtra = host.activity.intent.getStringExtra("extra_scan_source")
                return stringExtra ?: "app_scanner"
            }

            else -> {
                val stringExtra = host.activity.intent.getStringExtra("extra_ticket")
                return stringExtra ?: ""
            }
        }
    }
}
