/*
 * Builds OkHttpClient instances with fixed timeouts.
 */
package unnamed

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * 创建独立 OkHttpClient：连接超时 15 秒，读取超时 60 秒。
 */
public class OkHttpClientFactory : () -> OkHttpClient {

    /**
     * Each call builds a separate client; the shared instance shares only the factory.
     */
    override fun invoke(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    public companion object {
        public val instance = OkHttpClientFactory()
    }

}
