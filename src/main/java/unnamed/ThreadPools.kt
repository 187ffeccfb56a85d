package unnamed

import android.os.Handler
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Threads of the report uploads: [executor] runs the HTTP requests off the main thread and
 * [mainHandler] delivers their outcome on it.
 */
object ThreadPools {
    val executor: ExecutorService = Executors.newCachedThreadPool()

    val mainHandler: Handler get() = AnalyticsConfig.mainHandler

    /** Uploads log their requests and answers only in the report SDK's debug mode. */
    fun isDebug(): Boolean = AnalyticsConfig.isDebug()
}
