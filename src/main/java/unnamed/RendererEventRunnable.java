/*
 * Runnable that replays one renderer event, carrying a name, a timestamp and a duration, on a
 * media3 event dispatcher, so the call can be posted and run later. The stored dispatcher is cast
 * to the audio or video dispatcher type according to kind.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class RendererEventRunnable implements Runnable {
    /**
     * Held as Object and cast in run; a kind that does not match the dispatcher's actual type
     * fails there with ClassCastException.
     */
    public final Object dispatcher;
    public final String name;
    public final long timestampMs;
    public final long durationMs;
    public final int kind;

    public RendererEventRunnable(Object dispatcher, String name, long timestampMs, long durationMs, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.name = name;
        this.timestampMs = timestampMs;
        this.durationMs = durationMs;
    }

    @Override
    public final void run() {
        // All fields are read into locals first, and each is passed through unchanged to the
        // chosen dispatcher call.
        int kind = this.kind;
        String name = this.name;
        long timestampMs = this.timestampMs;
        long durationMs = this.durationMs;
        Object dispatcher = this.dispatcher;
        // Kind 0 goes to the audio dispatcher, every other kind to the video dispatcher.
        switch (kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.k((AudioRendererEventListener.EventDispatcher) dispatcher, name, timestampMs, durationMs);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.a((VideoRendererEventListener.EventDispatcher) dispatcher, name, timestampMs, durationMs);
                return;
        }
    }
}
