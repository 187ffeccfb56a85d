/*
 * Animation end listener that cleans up a ProgressController's progress bar. The cleanup is picked
 * by a mode fixed at construction. Mode 0 runs the adapter's own handler and then only clears the
 * bar's animation, leaving its progress, visibility and the controller's showing flag unchanged.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ProgressBarEndListener extends AnimatorListenerAdapter {
    public final int mode;
    /**
     * The controller whose progressBar, and in the default mode whose showing flag, this listener
     * changes. Its progressBar must be non-null by the time the animation ends.
     */
    public final ProgressController owner;

    public ProgressBarEndListener(ProgressController owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        int mode = this.mode;
        ProgressController owner = this.owner;
        switch (mode) {
            case 0:
                super.onAnimationEnd(animator);
                owner.progressBar.clearAnimation();
                break;
            // Any other mode also resets the progress to 0, hides the bar and
            // marks it not showing.
            default:
                owner.progressBar.clearAnimation();
                owner.progressBar.setProgress(0);
                owner.progressBar.setVisibility(View.GONE);
                owner.showing = false;
                break;
        }
    }
}
