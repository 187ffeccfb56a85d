package unnamed

import okhttp3.logging.HttpLoggingInterceptor

/**
 * Sink for LoggingInterceptor's lines; each line comes with the Level it belongs to, so the
 * printer can choose what to show.
 */
interface LogPrinter {
    fun logAtLevel(level: HttpLoggingInterceptor.Level, message: String)
}
