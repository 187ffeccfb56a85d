package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Runnable with three behaviours chosen by mode (modes 0 and 1, which no file constructs, are in
 * DeferredTaskUnwired.java, out of the build); fields are cast back per mode, so their types
 * must match the constructor used.
 */
public final class DeferredTask implements Runnable {
    public int mode;
    public final Object subject;
    public final Object extra;
    public final int value;
    public final Object target;

    /**
     * Mode 2: entry animation for view, keyed by animationId.
     */
    public DeferredTask(View anchor, int animationId, PageStackAnimator animator, View view) {
        this.mode = 2;
        this.subject = anchor;
        this.value = animationId;
        this.extra = animator;
        this.target = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default:
                View view = (View) this.target;
                PageStackAnimator pageStackAnimator = (PageStackAnimator) this.extra;
                // Animates only if animationId still matches; a different id means another
                // animation has taken over.
                if (this.value == pageStackAnimator.animationId) {
                    view.setAlpha(0.0f);
                    // Starts transparent and shifted down by its full height, then fades and
                    // slides into place over 250 ms.
                    view.setTranslationY(view.getHeight());
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(250L);
                    animatorSet.setInterpolator(new DecelerateInterpolator());
                    animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f), ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getHeight(), 0.0f));
                    animatorSet.start();
                    pageStackAnimator.currentAnimator = animatorSet;
                    break;
                }
                break;
        }
    }
}
