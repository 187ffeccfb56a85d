package unnamed;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.talmevan.kitcommon.widget.StatusBar;

/**
 * View binding for activity_claw_audio_play.xml (the audio play screen of AudioPlayFragment).
 */
public final class ActivityClawAudioPlayBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    public final ConstraintLayout clControl;
    public final FrameLayout flCenterPlay;
    public final FrameLayout flMiniPlay;
    public final AppCompatImageView ivBack;
    public final AppCompatImageView ivCenterPlay;
    public final AppCompatImageView ivMiniPause;
    public final AppCompatImageView ivMiniPlay;
    public final AppCompatImageView ivShare;
    public final AppCompatImageView ivWaveform;
    public final ProgressBar pbProgress;
    public final FrameLayout progressTouch;
    public final StatusBar statusBar;
    public final AppCompatTextView tvDuration;
    public final AppCompatTextView tvPosition;

    public ActivityClawAudioPlayBinding(ConstraintLayout rootView, ConstraintLayout clControl,
            FrameLayout flCenterPlay, FrameLayout flMiniPlay, AppCompatImageView ivBack,
            AppCompatImageView ivCenterPlay, AppCompatImageView ivMiniPause, AppCompatImageView ivMiniPlay,
            AppCompatImageView ivShare, AppCompatImageView ivWaveform, ProgressBar pbProgress,
            FrameLayout progressTouch, StatusBar statusBar, AppCompatTextView tvDuration,
            AppCompatTextView tvPosition) {
        this.rootView = rootView;
        this.clControl = clControl;
        this.flCenterPlay = flCenterPlay;
        this.flMiniPlay = flMiniPlay;
        this.ivBack = ivBack;
        this.ivCenterPlay = ivCenterPlay;
        this.ivMiniPause = ivMiniPause;
        this.ivMiniPlay = ivMiniPlay;
        this.ivShare = ivShare;
        this.ivWaveform = ivWaveform;
        this.pbProgress = pbProgress;
        this.progressTouch = progressTouch;
        this.statusBar = statusBar;
        this.tvDuration = tvDuration;
        this.tvPosition = tvPosition;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
