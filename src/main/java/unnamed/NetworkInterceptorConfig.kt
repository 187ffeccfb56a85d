package unnamed

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 极简网络拦截器配置管理器
 */
object NetworkInterceptorConfig : BaseApiClient() {
    fun apiService(): MirrorApi = retrofit.create(MirrorApi::class.java)

    /** The app API, under the other names callers reach it by. */
    @get:JvmName("apiServiceValue")
    val apiService: MirrorApi
        get() = apiService()

    fun getApiService(): MirrorApi = apiService()

    fun api(): MirrorApi = apiService()

    fun service(): MirrorApi = apiService()

    fun getService(): MirrorApi = apiService()

    /** This client itself, for callers that reach it through an accessor. */
    @get:JvmName("instanceValue")
    val instance: NetworkInterceptorConfig
        get() = this

    @JvmStatic
    fun getInstance(): NetworkInterceptorConfig = this

    fun instance(): NetworkInterceptorConfig = this

    @get:JvmName("serviceValue")
    val service: NetworkInterceptorConfig
        get() = this

    override fun configureClient(builder: OkHttpClient.Builder) {
        builder.addInterceptor(TimeoutInterceptor())
        builder.addInterceptor(CommonParamsInterceptor())
        builder.addInterceptor(HttpLoggingInterceptor(HttpLogger()))
        builder.addInterceptor(TokenRefreshInterceptor())
        builder.addInterceptor(JsonResponseInterceptor())
    }
}

/** The app's API client under the name most callers use. */
typealias ApiClient = NetworkInterceptorConfig
