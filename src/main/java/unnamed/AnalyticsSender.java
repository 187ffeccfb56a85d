/*
 * Queues analytics events on a background thread named behavior_report, which is started lazily
 * and shared through CommonUtils. With AnalyticsConfig.autoFlush on, each event also schedules
 * CommonUtils.behaviorReportTask one second after the latest event.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Map;

public final class AnalyticsSender {
    public static final AnalyticsSender INSTANCE = new AnalyticsSender();

    public static void report(String event, Map map) {
        // Calls made from any process other than the main one return without queuing anything.
        if (!AppUtils.isMainProcess(AnalyticsConfig.application, AnalyticsConfig.getProcessName())) {
            return;
        }
        // The timestamp is taken before posting, so the queued event carries the call time rather
        // than the time the background thread runs it.
        long currentTimeMillis = System.currentTimeMillis();
        // The lock makes concurrent first calls create only one HandlerThread and Handler; later
        // calls find the field already set and skip creation.
        synchronized (CommonUtils.INSTANCE) {
            if (CommonUtils.behaviorHandler == null) {
                HandlerThread handlerThread = new HandlerThread("behavior_report");
                handlerThread.start();
                CommonUtils.behaviorHandler = new Handler(handlerThread.getLooper());
            }
        }
        CommonUtils.behaviorHandler.post(new EventTask(event, currentTimeMillis, map, 0));
        if (AnalyticsConfig.autoFlush) {
            // Debounce: restart the one-second delay before the report task runs
            Handler handler = CommonUtils.behaviorHandler;
            ReportTask reportTask = CommonUtils.behaviorReportTask;
            handler.removeCallbacks(reportTask);
            CommonUtils.behaviorHandler.postDelayed(reportTask, 1000L);
        }
    }
}
