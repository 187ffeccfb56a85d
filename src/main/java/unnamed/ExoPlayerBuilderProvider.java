/*
 * Supplies a value built from the LoadControl by one of two ExoPlayer.Builder static calls, picked
 * by index on each get.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;

public final class ExoPlayerBuilderProvider implements Provider2 {
    public final int index;
    public final LoadControl loadControl;

    public ExoPlayerBuilderProvider(LoadControl loadControl, int index) {
        this.index = index;
        this.loadControl = loadControl;
    }

    @Override
    public final Object get() {
        int index = this.index;
        LoadControl loadControl = this.loadControl;
        // Index 0 uses g; 1 and every other value use v, so there are only two outcomes.
        switch (index) {
            default: {
                return ExoPlayer.Builder.v(loadControl);
            }
            case 0: {
                return ExoPlayer.Builder.g(loadControl);
            }
            case 1: 
        }
        return ExoPlayer.Builder.v(loadControl);
    }
}
