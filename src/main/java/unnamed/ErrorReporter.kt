package unnamed

import android.util.Log

/**
 * Where caught failures that the app goes on from are written, plus the app and device facts
 * the request parameters read once and keep (null until read).
 */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    var androidId: String? = null

    var versionCode: String? = null

    var versionName: String? = null

    var installer: String? = null

    /** Logs [throwable] with its stack trace; the caller carries on. */
    @JvmStatic
    fun report(throwable: Throwable) {
        Log.e(TAG, throwable.message ?: throwable.javaClass.name, throwable)
    }

    /** [template] with each "%s" replaced by the next of [args], as [lenientFormat] does. */
    /** Whether the coroutine that [context] belongs to is still active (true outside a job). */
    @JvmStatic
    fun isActive(context: kotlin.coroutines.CoroutineContext): Boolean = context[kotlinx.coroutines.Job]?.isActive ?: true

    @JvmStatic
    fun format(template: String, vararg args: Any?): String = lenientFormat(template, *args)
}
