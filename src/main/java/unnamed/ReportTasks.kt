package unnamed

import android.os.Handler
import android.os.HandlerThread

/** Starts the behaviour report cycle on the "behavior_report" thread (see [CommonUtils.behaviorHandler]). */
object ReportTasks {
    fun start() {
        synchronized(CommonUtils) {
            if (CommonUtils.behaviorHandler == null) {
                val handlerThread = HandlerThread("behavior_report")
                handlerThread.start()
                CommonUtils.behaviorHandler = Handler(handlerThread.looper)
            }
        }
        CommonUtils.startBehaviorReport()
    }
}
