/*
 * Runnable that forwards the stored AudioTrackConfig, together with the stored dispatcher, to one
 * of two static methods on AudioRendererEventListener.EventDispatcher. The type chosen at
 * construction picks the method: 0 calls i, and any other value calls f.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;

public final class AudioEventRunnable implements Runnable {
    public final int type;
    public final AudioRendererEventListener.EventDispatcher eventDispatcher;
    public final AudioSink.AudioTrackConfig audioTrackConfig;

    public AudioEventRunnable(AudioRendererEventListener.EventDispatcher eventDispatcher, AudioSink.AudioTrackConfig audioTrackConfig, int type) {
        this.type = type;
        this.eventDispatcher = eventDispatcher;
        this.audioTrackConfig = audioTrackConfig;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Fields are copied to locals before the switch, and both branches return, so each run
        // makes exactly one dispatch call.
        int type = this.type;
        AudioSink.AudioTrackConfig audioTrackConfig = this.audioTrackConfig;
        AudioRendererEventListener.EventDispatcher eventDispatcher = this.eventDispatcher;
        switch (type) {
            case 0:
                AudioRendererEventListener.EventDispatcher.i(eventDispatcher, audioTrackConfig);
                return;
            default:
                AudioRendererEventListener.EventDispatcher.f(eventDispatcher, audioTrackConfig);
                return;
        }
    }
}
