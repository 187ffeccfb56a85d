package unnamed

import kotlin.coroutines.Continuation

class GlideImageLoadLambda(
    private val host: CoverHost,
    private val url: String,
    private val config: LoadConfig,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (LaunchScope) -> Any? {

    override suspend fun invoke(scope: LaunchScope): Any? {
        val request = (com.bumptech.glide.a.g(host.hostContext()).b().H(url).s() as ImageLoadRequest)
            .let { request: LoadOptions ->
                if (config.decorated) {
                    // The decoration is applied only when config.decorated is set.
                    request.v(
                        DecorTransformation(Helpers.dp(14.0f), Helpers.dp(10.0f), 153, 1),
                        true
                    ) as ImageLoadRequest
                } else {
                    request
                }
            }
        // The trailing get() returns the finished result, so this call waits for the load to
        // complete.
        return (request.k(Int.MIN_VALUE, Int.MIN_VALUE) as ImageLoadRequest).I().get()
    }
}
