/*
 * A Provider whose every get call passes the stored BandwidthMeter to an ExoPlayer.Builder factory
 * method. A typeIndex of 0 calls t and any other value calls i; nothing is cached between calls.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

public final class ExoPlayerProvider implements Provider2 {
    public final BandwidthMeter bandwidthMeter;
    public final int typeIndex;

    public ExoPlayerProvider(BandwidthMeter bandwidthMeter, int typeIndex) {
        this.typeIndex = typeIndex;
        this.bandwidthMeter = bandwidthMeter;
    }

    @Override
    public final Object get() {
        BandwidthMeter bandwidthMeter = this.bandwidthMeter;
        switch (this.typeIndex) {
            case 0:
                return ExoPlayer.Builder.t(bandwidthMeter);
            default:
                return ExoPlayer.Builder.i(bandwidthMeter);
        }
    }
}
