/*
 * ListenerSet.Event that replays one captured analytics event to each listener it is invoked with.
 * The constructor stores event time, window index, two millisecond positions and type. invoke
 * casts the listener to AnalyticsListener and forwards the four values with it to a static
 * DefaultAnalyticsCollector method: O when type is 0, d0 otherwise.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class ListenerEventInvoker implements ListenerSet.Event {
    /**
     * Zero selects O; any other value, including negatives, selects d0.
     */
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final int windowIndex;
    public final long positionMs;
    public final long discontinuityPositionMs;

    @Override
    public final void invoke(Object listener) {
        int selector = this.type;
        AnalyticsListener analyticsListener;
        AnalyticsListener.EventTime eventTime;
        long discontinuityMs;

        switch (selector) {
            case 0: {
                analyticsListener = (AnalyticsListener) listener;
                eventTime = this.eventTime;
                discontinuityMs = this.discontinuityPositionMs;
                // Arguments go in the fixed order event time, window index, positionMs,
                // discontinuityPositionMs, listener; the compiler would not catch the two longs
                // being swapped.
                DefaultAnalyticsCollector.O(eventTime, this.windowIndex, this.positionMs, discontinuityMs, analyticsListener);
                break;
            }
            default: {
                analyticsListener = (AnalyticsListener) listener;
                eventTime = this.eventTime;
                discontinuityMs = this.discontinuityPositionMs;
                DefaultAnalyticsCollector.d0(eventTime, this.windowIndex, this.positionMs, discontinuityMs, analyticsListener);
                break;
            }
        }
    }

    /**
     * Type is the last parameter although invoke checks it first.
     */
    public ListenerEventInvoker(AnalyticsListener.EventTime eventTime, int windowIndex, long positionMs, long discontinuityPositionMs, int type) {
        this.type = type;
        this.eventTime = eventTime;
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
        this.discontinuityPositionMs = discontinuityPositionMs;
    }
}
