package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.solrodor.kmzs.business.aippt.view.PptOutlineView;
import com.solrodor.kmzs.widget.LpConstrainLayout;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class AiReplyBinding implements ViewBinding {
    @NonNull
    public final LpConstrainLayout rootView;

    public final View anchorView;

    public final LinearLayoutCompat contentBox;

    public final View contentTopStart;

    public final AppCompatImageView ivModuleIcon;

    public final AppCompatImageView ivSelector;

    public final AppCompatImageView ivShareFold;

    public final AppCompatImageView ivThinkShowState;

    public final LottieAnimationView loading;

    public final PptOutlineView outlineView;

    public final ConstraintLayout shareBox;

    public final LinearLayoutCompat thinkArea;

    public final ConstraintLayout thinkContentArea;

    public final AppCompatTextView tvModuleName;

    public final AppCompatTextView tvThinkContent;

    public final ConstraintLayout tvThinkLoadingArea;

    public final AppCompatTextView tvThinkState;

    public AiReplyBinding(LpConstrainLayout p0, View p1, LinearLayoutCompat p2, View p3, AppCompatImageView p4, AppCompatImageView p5, AppCompatImageView p6, AppCompatImageView p7, LottieAnimationView p8, LpConstrainLayout p9, PptOutlineView p10, ConstraintLayout p11, LinearLayoutCompat p12, ConstraintLayout p13, AppCompatTextView p14, AppCompatTextView p15, ConstraintLayout p16, AppCompatTextView p17) {
        this.rootView = p0;
        this.anchorView = p1;
        this.contentBox = p2;
        this.contentTopStart = p3;
        this.ivModuleIcon = p4;
        this.ivSelector = p5;
        this.ivShareFold = p6;
        this.ivThinkShowState = p7;
        this.loading = p8;
        this.outlineView = p10;
        this.shareBox = p11;
        this.thinkArea = p12;
        this.thinkContentArea = p13;
        this.tvModuleName = p14;
        this.tvThinkContent = p15;
        this.tvThinkLoadingArea = p16;
        this.tvThinkState = p17;
    }

    @Override
    @NonNull
    public LpConstrainLayout getRoot() {
        return rootView;
    }
}
