/*
 * Runnable that forwards one DecoderCounters event: run passes the stored dispatcher and counters
 * to EventDispatcher.c when kind is 0, and to EventDispatcher.d for any other kind, so one class
 * serves both calls.
 */
package unnamed;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

public final class AudioEventTask implements Runnable {
  public final int kind;
  public final AudioRendererEventListener.EventDispatcher dispatcher;
  public final DecoderCounters counters;

  public AudioEventTask(AudioRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters, int kind) {
    this.kind = kind;
    this.dispatcher = dispatcher;
    this.counters = counters;
  }

  @Override
  public void run() {
    // kind is final, so every run of an instance makes the same call.
    switch (this.kind) {
      case 0:
        AudioRendererEventListener.EventDispatcher.c(dispatcher, counters);
        break;
      default:
        AudioRendererEventListener.EventDispatcher.d(dispatcher, counters);
        break;
    }
  }
}
