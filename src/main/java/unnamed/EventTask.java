/*
 * A Runnable that performs one deferred action chosen by flag. Flag 0 tracks a "behavior_event"
 * and flag 1 a "report_event" through the AnalyticsClient singleton, passing the event name, the
 * timestamp and the parameter map. Any other flag tells a video EventDispatcher that the first
 * frame was rendered for the stored object; the dispatcher constructor sets flag 2. The event and
 * data fields hold different types depending on flag, and run() casts them accordingly.
 */
package unnamed;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

import java.util.Map;

public final class EventTask implements Runnable {
    public final int flag;
    public final Object event;
    public final Object data;
    public final long mTime;

    public EventTask(VideoRendererEventListener.EventDispatcher eventDispatcher, Object object, long j) {
        this.flag = 2;
        this.event = eventDispatcher;
        this.data = object;
        this.mTime = j;
    }

    /**
     * For run()'s String and Map casts to match, the flag must be 0 or 1. Any other value sends
     * the String to the EventDispatcher cast.
     */
    public EventTask(String str, long j, Map map, int i) {
        flag = i;
        event = str;
        mTime = j;
        data = map;
    }

    public final void run() {
        int switching_field = flag;
        Object obj = data;
        Object obj2 = event;
        switch (switching_field) {
            case 0: {
                String str = (String) obj2;
                Map map = (Map) obj;
                // AnalyticsConfig.context must be set before the task runs, because the client
                // instance is obtained from it.
                AnalyticsClient client = AnalyticsClient.getInstance(AnalyticsConfig.context);
                BehaviorEvent behaviorEvent = new BehaviorEvent(str, map);
                client.track("behavior_event", str, mTime, map, behaviorEvent);
                return;
            }
            case 1: {
                String str = (String) obj2;
                Map map = (Map) obj;
                AnalyticsClient client = AnalyticsClient.getInstance(AnalyticsConfig.context);
                ReportEvent reportEvent = new ReportEvent(str, map);
                client.track("report_event", str, mTime, map, reportEvent);
                return;
            }
            default:
                ((VideoRendererEventListener.EventDispatcher) obj2).renderedFirstFrame(obj);
        }
    }
}
