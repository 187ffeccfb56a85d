package unnamed

import android.os.Handler
import android.os.HandlerThread

/**
 * The report event cycle: events are stored on the report thread, then sent in batches.
 * [sequencing] is true while a batch is on its way; [scheduled] while a send is waiting to run.
 */
object ReportDispatcher {
    @JvmField
    val handler: Handler = Handler(HandlerThread("event_report").apply { start() }.looper)

    @JvmField
    var sequencing: Boolean = false

    @JvmField
    var scheduled: Boolean = false

    /** Sends the next batch of stored report events. */
    private val sendTask = ReportTask(7)

    /** Runs the next send round after the pause that follows a sent batch. */
    @JvmField
    val timeoutRunnable: Runnable = ReportTask(7)

    /** Stores [eventKey] with [extras] and sends it with the next batch, about a second later. */
    @JvmStatic
    fun report(eventKey: String, time: Long, extras: Map<String, Any>?) {
        handler.post(EventTask(eventKey, time, extras, 1))
        if (!scheduled) {
            scheduled = true
            handler.postDelayed(ReportTask(3), 1000L)
        }
    }

    /** Sends the stored report events now. */
    @JvmStatic
    fun flush() {
        scheduled = false
        handler.post(sendTask)
    }

    /** Goes on with the next batch after one was sent: that batch is no longer on its way. */
    @JvmStatic
    fun dispatch() {
        sequencing = false
        flush()
    }
}
