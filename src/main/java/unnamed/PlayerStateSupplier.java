/*
 * Provider2 that produces a value from a captured SimpleBasePlayer.State when asked. It forwards
 * the state to one of nine static SimpleBasePlayer helpers, chosen by the selector given to the
 * constructor.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;

public final class PlayerStateSupplier implements Provider2 {
    public final int selector;
    public final SimpleBasePlayer.State state;

    public PlayerStateSupplier(SimpleBasePlayer.State state, int i) {
        this.selector = i;
        this.state = state;
    }

    @Override
    public final Object get() {
        int i = this.selector;
        SimpleBasePlayer.State playerState = this.state;
        // Selectors 0 to 7 each map to their own helper. Any other value, negative ones included,
        // falls through to g.
        switch (i) {
            case 0:
                return SimpleBasePlayer.O(playerState);
            case 1:
                return SimpleBasePlayer.U(playerState);
            case 2:
                return SimpleBasePlayer.K(playerState);
            case 3:
                return SimpleBasePlayer.l0(playerState);
            case 4:
                return SimpleBasePlayer.J(playerState);
            case 5:
                return SimpleBasePlayer.f(playerState);
            case 6:
                return SimpleBasePlayer.A(playerState);
            case 7:
                return SimpleBasePlayer.n(playerState);
            default:
                return SimpleBasePlayer.g(playerState);
        }
    }
}
