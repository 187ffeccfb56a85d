/*
 * Feeds each animation frame's integer value into the SmartRefreshLayout's z0 member, with false
 * as the second argument.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final SmartRefreshLayout layout;

    public RefreshAnimatorListener(SmartRefreshLayout smartRefreshLayout) {
        this.layout = smartRefreshLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, or this cast throws ClassCastException.
        this.layout.z0.b((Integer) valueAnimator.getAnimatedValue(), false);
    }
}
