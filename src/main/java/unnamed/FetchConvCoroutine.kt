/*
 * Requests a fixed conversation with lastId 0; runCatching discards any thrown failure.
 */
package unnamed

suspend fun fetchConvCoroutine() {
    runCatching {
        val w = NetworkInterceptorConfig.instance.apiService()
        w.requestConversation("conv_f4c733f34f26d101", lastId = 0L)
    }
}
