package unnamed

/** The account requests of the scan-to-login page. */
object UserJy {
    /**
     * Confirms the desktop login of the scanned QR code [ticket]; a failed request or a server
     * error throws, so the caller reports the failure.
     */
    suspend fun confirmQrLoginRetry(ticket: String): Any {
        val response = NetworkInterceptorConfig.apiService().confirmQrcodeLogin(mapOf("ticket" to ticket))
        if (response == null || !response.isSus) {
            throw IllegalStateException(response?.message?.messageInfo ?: "confirm failed")
        }
        return response
    }
}
