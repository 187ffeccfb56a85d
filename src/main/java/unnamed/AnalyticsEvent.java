/*
 * Packs an event time, a media Format and a DecoderReuseEvaluation into a ListenerSet.Event so
 * they can be delivered to each registered AnalyticsListener. The int passed last to the
 * constructor chooses which of two static DefaultAnalyticsCollector helpers receives them.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEvent implements ListenerSet.Event {
    /**
     * Dispatch selector: 0 routes to C, and every other value routes to o.
     */
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    public final Format format;
    public final DecoderReuseEvaluation decoderReuseEvaluation;

    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation, int i) {
        this.eventType = i;
        this.eventTime = eventTime;
        this.format = format;
        this.decoderReuseEvaluation = decoderReuseEvaluation;
    }

    @Override
    public final void invoke(Object obj) {
        // The listener is cast to AnalyticsListener, so a listener of another type throws
        // ClassCastException.
        switch (this.eventType) {
            case 0:
                DefaultAnalyticsCollector.C(this.eventTime, this.format, this.decoderReuseEvaluation, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.o(this.eventTime, this.format, this.decoderReuseEvaluation, (AnalyticsListener) obj);
                return;
        }
    }
}
