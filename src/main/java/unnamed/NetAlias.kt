package unnamed

/** The app's API client under the short name the download helpers use. */
typealias Net = NetworkInterceptorConfig
