/*
 * Runnable that sends a captured event list under one of two event names chosen by kind, then
 * calls that pipeline's follow-up method.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ReportEventTask implements Runnable {
    public final int kind;
    public final List events;

    public ReportEventTask(ArrayList arrayList, int i) {
        this.kind = i;
        this.events = arrayList;
    }

    @Override
    public final void run() {
        int i = this.kind;
        List list = this.events;
        switch (i) {
            case 0:
                // Kind 0 uses the behavior pipeline and every other kind the report pipeline. Each
                // branch clears its scheduled flag, sends the events, then calls its follow-up, in
                // that order.
                CommonUtils.reportScheduled = false;
                AnalyticsClient.of(AnalyticsConfig.context).sendEvents("behavior_event", list);
                CommonUtils.startBehaviorReport();
                return;
            default:
                ReportDispatcher.scheduled = false;
                AnalyticsClient.of(AnalyticsConfig.context).sendEvents("report_event", list);
                ReportDispatcher.dispatch();
                return;
        }
    }
}
