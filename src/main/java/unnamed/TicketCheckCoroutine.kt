package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Checks whether the given login ticket has been confirmed.
 */
class TicketCheckCoroutine(ticket: String) {
    private val ticket = ticket
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        // Request errors become null, so a failure or a false isSus both read as not confirmed.
        val apiResData = runCatching {
            NetworkInterceptorConfig.instance.apiService().confirmQrcodeLogin(mapOf("ticket" to ticket))
        }.getOrNull()
        return apiResData?.isSus == true
    }
}
