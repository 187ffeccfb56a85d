/*
 * On each get, passes the stored MediaSource.Factory to one of four static ExoPlayer.Builder
 * methods chosen by kind, and returns that method's result. Nothing is cached, so every call
 * invokes the method again.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;

public final class ExoPlayerProvider2 implements Provider2 {
    public final int kind;
    public final MediaSource.Factory mediaSourceFactory;

    public ExoPlayerProvider2(MediaSource.Factory mediaSourceFactory, int kind) {
        this.kind = kind;
        this.mediaSourceFactory = mediaSourceFactory;
    }

    @Override // unnamed.Provider2
    public final Object get() {
        int kind = this.kind;
        MediaSource.Factory factory = this.mediaSourceFactory;
        switch (kind) {
            case 0:
                return ExoPlayer.Builder.c(factory);
            case 1:
                return ExoPlayer.Builder.h(factory);
            case 2:
                return ExoPlayer.Builder.j(factory);
            // Any kind other than 0, 1 or 2, negative values included, takes this last method.
            default:
                return ExoPlayer.Builder.p(factory);
        }
    }
}
