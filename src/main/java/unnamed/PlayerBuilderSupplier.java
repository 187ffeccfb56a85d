/*
 * Supplies a value from ExoPlayer.Builder built on the stored RenderersFactory. The type code
 * chooses which of four static Builder methods is called.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;

public final class PlayerBuilderSupplier implements Provider2 {

    public final int type;
    public final RenderersFactory renderersFactory;

    public PlayerBuilderSupplier(RenderersFactory renderersFactory, int i) {
        this.type = i;
        this.renderersFactory = renderersFactory;
    }

    @Override
    public final Object get() {
        int i = this.type;
        RenderersFactory renderersFactory = this.renderersFactory;
        // Codes 0, 1 and 2 pick a, f and q. Any other code falls through to n, so an unexpected
        // code never throws here.
        switch (i) {
            case 0:
                return ExoPlayer.Builder.a(renderersFactory);
            case 1:
                return ExoPlayer.Builder.f(renderersFactory);
            case 2:
                return ExoPlayer.Builder.q(renderersFactory);
            default:
                return ExoPlayer.Builder.n(renderersFactory);
        }
    }
}
