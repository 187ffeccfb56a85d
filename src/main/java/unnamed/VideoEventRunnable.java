/*
 * Runnable that carries an ExoPlayer video event dispatcher, a count and a millisecond value to
 * one of two static dispatcher helpers. The constructor sets kind: the (int, long) order gives
 * kind 0 and helper c, and the (long, int) order gives kind 1 and helper g. Both helpers receive
 * count before elapsedMs.
 */
package unnamed;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class VideoEventRunnable implements Runnable {
    public final int kind;
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final int count;
    public final long elapsedMs;

    public VideoEventRunnable(VideoRendererEventListener.EventDispatcher dispatcher, int count, long elapsedMs) {
        this.kind = 0;
        this.dispatcher = dispatcher;
        this.count = count;
        this.elapsedMs = elapsedMs;
    }

    /**
     * Only parameter order tells the two constructors apart, so swapping the argument types
     * selects the other event.
     */
    public VideoEventRunnable(VideoRendererEventListener.EventDispatcher dispatcher, long elapsedMs, int count) {
        this.kind = 1;
        this.dispatcher = dispatcher;
        this.elapsedMs = elapsedMs;
        this.count = count;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VideoRendererEventListener.EventDispatcher.c(this.dispatcher, this.count, this.elapsedMs);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.g(this.dispatcher, this.count, this.elapsedMs);
                return;
        }
    }
}
