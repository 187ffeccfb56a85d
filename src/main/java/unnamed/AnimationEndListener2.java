/*
 * Animation listener that reacts only to the end of an animation, acting on the owner and listener
 * it was built with.
 */
package unnamed;

import android.view.animation.Animation;

public final class AnimationEndListener2 extends AnimationListenerAdapter {

    public final com.alipay.sdk.m.x.d owner;

    public final com.alipay.sdk.m.x.e listener;

    public AnimationEndListener2(com.alipay.sdk.m.x.d owner, com.alipay.sdk.m.x.e listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The listener's c is called first, and only then is the owner's f flag cleared.
        this.listener.c();
        this.owner.f = false;
    }
}
