/*
 * Countdown callbacks for the subscription product screen. They update the countdown text on each
 * tick and, when time runs out, hide the countdown and allow closing.
 */
package unnamed;

import com.base.subscribe.module.product.MultProductFragment;
import com.base.subscribe.utils.MyCountDownTimer;
import android.view.View;

public final class ProductTimerCallback extends MyCountDownTimer.DefaultTimerCallBack {
    public final MultProductFragment fragment;

    public ProductTimerCallback(MultProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        MultProductFragment multProductFragment = this.fragment;
        // Closing is allowed once the countdown ends.
        multProductFragment.mIsCanClose = true;
        multProductFragment.getViewBinding().countdownText.setVisibility(View.GONE);
        // The close icon appears only if the fragment was set to show it, and closing is allowed
        // either way.
        multProductFragment.getViewBinding().closeIcon.setVisibility(multProductFragment.isShowCloseIcon ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onStart(long j) {
        super.onStart(j);
        // Shows 3 immediately rather than deriving it from j.
        this.fragment.getViewBinding().countdownText.setText("3");
    }

    @Override
    public final void onTick(long j) {
        // Whole seconds left, rounded down, so 2999 ms shows 2.
        this.fragment.getViewBinding().countdownText.setText(String.valueOf(j / 1000L));
    }
}
