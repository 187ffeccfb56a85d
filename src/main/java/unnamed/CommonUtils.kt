package unnamed

import android.os.Handler
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.utils.GammaEvaluator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlin.coroutines.CoroutineContext

/**
 * Shared helpers, and the state of the behaviour event report cycle: [behaviorHandler] is the
 * report thread's handler (AnalyticsSender starts it with the first event), [reportScheduled]
 * is true while a batch is on its way to the server.
 */
object CommonUtils {
    @JvmField
    var behaviorHandler: Handler? = null

    @JvmField
    var reportScheduled: Boolean = false

    /** Sends the next batch of stored behaviour events. */
    @JvmField
    val behaviorReportTask: ReportTask = ReportTask(4)

    /** Starts the next behaviour report round after the pause that follows a sent batch. */
    @JvmField
    val heartbeatTask: ReportTask = ReportTask(5)

    /** Posts [behaviorReportTask] to the report thread, once it is running. */
    @JvmStatic
    fun startBehaviorReport() {
        behaviorHandler?.post(behaviorReportTask)
    }

    /** The app's settings store. */
    @JvmStatic
    fun preferences(): PreferenceStore = KvStore.getInstance()

    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int = 0,
    ): Job = CoroutineLauncher.launch(scope, context, start, block, mask)

    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = CoroutineLauncher.launch(scope, block)

    fun whileSubscribed(stopTimeoutMillis: Long): SharingStarted = SharingStarted.WhileSubscribed(stopTimeoutMillis)

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dp2px(dp: Int): Int = dpToPx(dp)

    /** A click listener that ignores taps too soon after the last handled one. */
    @JvmStatic
    fun setOnSafeClickListener(view: View, listener: (View) -> Any?) {
        view.setDebouncedClickListener { listener(it) }
    }

    /** Shows [dialog] unless [manager] has saved its state, when showing would throw. */
    @JvmStatic
    fun safelyShowDialog(dialog: DialogFragment, manager: FragmentManager, tag: String?) {
        if (manager.isStateSaved || manager.isDestroyed) return
        dialog.show(manager, tag)
    }

    @JvmStatic
    fun safeShow(dialog: DialogFragment, manager: FragmentManager, tag: String?) = safelyShowDialog(dialog, manager, tag)

    /** The colour [fraction] of the way from [startColor] to [endColor]. */
    @JvmStatic
    fun evaluateColor(fraction: Float, startColor: Int, endColor: Int): Int =
        GammaEvaluator.evaluate(fraction, startColor, endColor)

    /** True when no path is given. */
    @JvmStatic
    fun checkPath(path: String?): Boolean = path.isNullOrEmpty()

    /** Throws unless [offset] and [count] lie within an array of [size]. */
    @JvmStatic
    fun checkOffsetAndCount(size: Int, offset: Int, count: Int) {
        if (offset or count < 0 || offset > size || size - offset < count) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$count")
        }
    }
}
