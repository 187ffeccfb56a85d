package unnamed;

import com.base.subscribe.module.product.MultProductFragment;
import com.base.subscribe.utils.MyCountDownTimer;

public final class ProductTimerCallback extends MyCountDownTimer.DefaultTimerCallBack {
    public final MultProductFragment fragment;

    public ProductTimerCallback(MultProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        MultProductFragment multProductFragment = this.fragment;
        // Closing is allowed once the countdown ends; 8 hides a view and 0 shows it.
        multProductFragment.mIsCanClose = true;
        multProductFragment.getViewBinding().countdownText.setVisibility(8);
        multProductFragment.getViewBinding().closeIcon.setVisibility(multProductFragment.isShowCloseIcon ? 0 : 8);
    }

    @Override
    public final void onStart(long j) {
        super.onStart(j);
        // The start text is always 3, whatever duration was passed in.
        this.fragment.getViewBinding().countdownText.setText("3");
    }

    @Override
    public final void onTick(long j) {
        // Whole seconds left, rounded down: 2999 ms shows 2.
        this.fragment.getViewBinding().countdownText.setText(String.valueOf(j / 1000L));
    }
}
