/*
 * Runnable that captures an EncoderImpl and a timestamp, so that one of two encoder operations can
 * run later on whatever executor receives it.
 */
package unnamed;

import androidx.camera.video.internal.encoder.EncoderImpl;

public final class EncoderTask implements Runnable {
    public final EncoderImpl encoder;
    public final long timestampUs;
    public final int kind;

    public EncoderTask(EncoderImpl encoderImpl, long timestampUs, int kind) {
        this.kind = kind;
        this.encoder = encoderImpl;
        this.timestampUs = timestampUs;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        long timestampUs = this.timestampUs;
        EncoderImpl encoderImpl = this.encoder;
        // Kind 0 calls EncoderImpl.e. Any other value calls EncoderImpl.l.
        switch (kind) {
            case 0:
                EncoderImpl.e(encoderImpl, timestampUs);
                break;
            default:
                EncoderImpl.l(encoderImpl, timestampUs);
                break;
        }
    }
}
