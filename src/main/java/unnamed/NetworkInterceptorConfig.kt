package unnamed

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 极简网络拦截器配置管理器
 */
object NetworkInterceptorConfig : BaseApiClient() {
    fun apiService(): MirrorApi = retrofit.create(MirrorApi::class.java)

    override fun configureClient(builder: OkHttpClient.Builder) {
        builder.addInterceptor(TimeoutInterceptor())
        builder.addInterceptor(CommonHeaderInterceptor())
        builder.addInterceptor(HttpLoggingInterceptor(ApiLogger()))
        builder.addInterceptor(TokenRefreshInterceptor())
        builder.addInterceptor(ErrorInterceptor())
    }
}
