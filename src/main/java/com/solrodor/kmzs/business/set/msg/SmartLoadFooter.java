/*
 * Load-more footer for SmartRefreshLayout that inflates a Lottie animation and an end-of-list text
 * into itself. The layout drives it: onStartAnimator plays the animation, onFinish cancels it, and
 * setNoMoreData hides the animation and shows or hides the end text depending on isShowNoData. The
 * drag, move, release and state callbacks are left empty, so the footer's look does not follow the
 * drag distance.
 */
package com.solrodor.kmzs.business.set.msg;

import com.solrodor.kmzs.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class SmartLoadFooter extends ConstraintLayout implements RefreshFooter {
    public LottieAnimationView animationView;
    public TextView endText;
    public View rootView;
    public boolean isShowNoData = true;

    public SmartLoadFooter(Context context) {
        this(context, null);
    }

    public SmartLoadFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SmartLoadFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate with a non-null root attaches the layout to this view and returns that root, so
        // rootView is this footer; animationView and endText are then looked up inside it.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_smart_footer, this);
            animationView = rootView.findViewById(R.id.lottie_animate);
            endText = rootView.findViewById(R.id.tv_load_end);
        }
    }

    /**
     * Only setNoMoreData reads this flag, so it must be set before that call to take effect.
     */
    public void setIsShowNoData(boolean isShow){
        isShowNoData  = isShow;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        
    }

    @Override
    public final void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public final void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public final void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public final void onHorizontalDrag(float percent, int offset, int height) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move along with the content as it is pulled up.
        return SpinnerStyle.Translate;
    }

    @Override
    public final void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public final void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // The null check skips playback when the layout has no lottie_animate view.
        if (animationView != null) {
            animationView.playAnimation();
        }
    }

    @Override
    public final int onFinish(RefreshLayout layout, boolean success) {
        if (animationView != null) {
            animationView.cancelAnimation();
        }
        // Returned to the refresh layout as the finish delay in milliseconds, giving the footer
        // 500 ms before it closes.
        return 500;
    }

    @Override
    public final boolean isSupportHorizontalDrag() {
        return false;
    }

    /** The footer never opens by itself. */
    @Override
    public final boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public final boolean setNoMoreData(boolean noMoreData) {
        // Only true changes views: the end text is shown or removed from layout according to
        // isShowNoData, and the animation is hidden; false leaves both as they are.
        if (noMoreData) {
            if (isShowNoData) {
                endText.setVisibility(View.VISIBLE);
            } else {
                endText.setVisibility(View.GONE);
            }
            animationView.setVisibility(GONE);
        }
        return false;
    }
}
