/*
 * Runnable that calls one of four static BufferedAudioStream helpers on a stored stream, chosen by
 * the mode fixed at construction.
 */
package unnamed;

import androidx.camera.video.internal.audio.BufferedAudioStream;

public final class BufferedAudioStreamTask implements Runnable {
    public final int mode;
    public final BufferedAudioStream stream;

    public BufferedAudioStreamTask(BufferedAudioStream bufferedAudioStream, int mode) {
        this.mode = mode;
        this.stream = bufferedAudioStream;
    }

    @Override
    public final void run() {
        // Mode 0 falls out of the switch to a, 1 runs b, 2 runs f, and every other value runs c.
        switch (this.mode) {
            default: {
                BufferedAudioStream.c(this.stream);
                return;
            }
            case 2: {
                BufferedAudioStream.f(this.stream);
                return;
            }
            case 1: {
                BufferedAudioStream.b(this.stream);
                return;
            }
            case 0: 
        }
        BufferedAudioStream.a(this.stream);
    }
}
