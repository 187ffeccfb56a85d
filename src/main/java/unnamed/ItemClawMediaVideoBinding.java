package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ItemClawMediaVideoBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final ConstraintLayout clControl;

    public final View controlMask;

    public final AppCompatImageView ivCover;

    public final AppCompatImageView ivPlayPause;

    public final ConstraintLayout mediaBox;

    public final ProgressBar pbProgress;

    public final PlayerView playerView;

    public final FrameLayout progressTouch;

    public final View ratioAnchor;

    public final AppCompatTextView tvDuration;

    public final AppCompatTextView tvPosition;

    public ItemClawMediaVideoBinding(FrameLayout p0, ConstraintLayout p1, View p2, AppCompatImageView p3, AppCompatImageView p4, ConstraintLayout p5, ProgressBar p6, PlayerView p7, FrameLayout p8, View p9, AppCompatTextView p10, AppCompatTextView p11) {
        this.rootView = p0;
        this.clControl = p1;
        this.controlMask = p2;
        this.ivCover = p3;
        this.ivPlayPause = p4;
        this.mediaBox = p5;
        this.pbProgress = p6;
        this.playerView = p7;
        this.progressTouch = p8;
        this.ratioAnchor = p9;
        this.tvDuration = p10;
        this.tvPosition = p11;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
