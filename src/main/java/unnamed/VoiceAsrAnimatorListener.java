package unnamed;

import android.animation.Animator;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrodor.kmzs.business.home.widget.VoiceAsrView;
import com.solrodor.kmzs.widget.VoiceWaveView;

import kotlin.jvm.functions.Function0;

/**
 * 语音识别视图的动画监听
 */
public final class VoiceAsrAnimatorListener implements Animator.AnimatorListener {

    // 0：关闭动画；1：显示动画
    public final int kind;

    public final VoiceAsrView view;

    /**
     * Kind 0 handles the closing animation.
     */
    public VoiceAsrAnimatorListener(VoiceAsrView view) {
        this.kind = 0;
        this.view = view;
    }

    /**
     * i is never read; it only selects this overload, which sets kind 1 for the show animation.
     */
    public VoiceAsrAnimatorListener(VoiceAsrView view, int i) {
        this.kind = 1;
        this.view = view;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (this.kind) {
            case 0:
                break;
            default:
                this.view.getBinding().viewBg.setAlpha(1.0f);
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        VoiceAsrView view = this.view;
        switch (this.kind) {
            case 0:
                {
                    // onClosed is skipped when the view was cancelled. Release and removal from
                    // the parent happen either way.
                    if (!view.getCancelled()) {
                        Function0 onClosed = view.getDismissListener();
                        if (onClosed != null) {
                            onClosed.invoke();
                        }
                    }
                    view.release();
                    ViewGroup group = null;
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        group = (ViewGroup) parent;
                    }
                    if (group != null) {
                        group.removeView(view);
                    }
                    return;
                }
            default:
                {
                    view.getBinding().viewRecordWave.setVolumeLevel(1);
                    VoiceAsrStartLambda voiceAsrStartLambda = new VoiceAsrStartLambda(view);
                    view.setPendingTask(CoroutineLauncher.launch(view.getScope(), null, null, voiceAsrStartLambda, 3));
                    return;
                }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
