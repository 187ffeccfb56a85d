/*
 * Click listener that forwards every click to the static PlayerControlView.b, passing the stored
 * control view and the view that was clicked.
 */
package unnamed;

import android.view.View;

import androidx.media3.ui.PlayerControlView;

public final class ControlClickListener implements View.OnClickListener {
    public final int kind;
    public final PlayerControlView view;

    public ControlClickListener(PlayerControlView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View clickedView) {
        int i = this.kind;
        PlayerControlView.b(this.view, clickedView);
    }
}
