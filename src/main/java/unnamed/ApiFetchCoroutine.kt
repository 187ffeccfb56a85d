/*
 * Requests the first page of up to 200 items and discards any failure.
 */
package unnamed

suspend fun fetchApiData() {
    runCatching {
        val apiService = unnamed.NetworkInterceptorConfig.instance.apiService()
        AndroidUtils.queryWithDefaults(apiService, page = 0L, size = 200)
    }
}
