/*
 * Runnable that performs one of two actions on a LegacyPlayerControlView: kind 0 calls
 * LegacyPlayerControlView.a with the view, and any other kind hides it.
 */
package unnamed;

import androidx.media3.ui.LegacyPlayerControlView;

public final class PlayerControlTask implements Runnable {

    public final int kind;

    public final LegacyPlayerControlView view;

    public PlayerControlTask(LegacyPlayerControlView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        int kind = this.kind;
        LegacyPlayerControlView view = this.view;
        // Every kind other than 0, negatives included, takes the hide branch.
        switch(kind) {
            case 0: {
                LegacyPlayerControlView.a(view);
                return;
            }
            default: {
                view.hide();
            }
        }
    }
}
