package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class HomePreBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final eightbitlab.com.blurview.BlurTarget blurTarget;

    public final eightbitlab.com.blurview.BlurView blurView;

    public final androidx.appcompat.widget.LinearLayoutCompat clModelChip;

    public final ConstraintLayout clPreInputArea;

    public final android.widget.FrameLayout flModelState;

    public final com.solrodor.kmzs.business.home.widget.HomeParentPreView homePreView;

    public final androidx.appcompat.widget.AppCompatImageView ivArrow;

    public final androidx.appcompat.widget.AppCompatImageView ivChannel;

    public final androidx.appcompat.widget.AppCompatImageView ivLoading;

    public final androidx.appcompat.widget.AppCompatImageView ivPreChoiceFile;

    public final androidx.appcompat.widget.AppCompatImageView ivPreInputOperate;

    public final androidx.appcompat.widget.AppCompatImageView ivPreVoiceInput;

    public final androidx.appcompat.widget.AppCompatImageView ivRetryLoad;

    public final android.widget.LinearLayout llMultiModel;

    public final android.widget.LinearLayout llNetErr;

    public final android.widget.LinearLayout llSingleModel;

    public final androidx.appcompat.widget.AppCompatTextView strRetry;

    public final androidx.appcompat.widget.AppCompatTextView tvChannel;

    public final androidx.appcompat.widget.AppCompatTextView tvInput;

    public final androidx.appcompat.widget.AppCompatTextView tvIntegralCount;

    public HomePreBinding(ConstraintLayout p0, eightbitlab.com.blurview.BlurTarget p1, eightbitlab.com.blurview.BlurView p2, androidx.appcompat.widget.LinearLayoutCompat p3, ConstraintLayout p4, android.widget.FrameLayout p5, com.solrodor.kmzs.business.home.widget.HomeParentPreView p6, androidx.appcompat.widget.AppCompatImageView p7, androidx.appcompat.widget.AppCompatImageView p8, androidx.appcompat.widget.AppCompatImageView p9, androidx.appcompat.widget.AppCompatImageView p10, androidx.appcompat.widget.AppCompatImageView p11, androidx.appcompat.widget.AppCompatImageView p12, androidx.appcompat.widget.AppCompatImageView p13, android.widget.LinearLayout p14, android.widget.LinearLayout p15, android.widget.LinearLayout p16, ConstraintLayout p17, androidx.appcompat.widget.AppCompatTextView p18, androidx.appcompat.widget.AppCompatTextView p19, androidx.appcompat.widget.AppCompatTextView p20, androidx.appcompat.widget.AppCompatTextView p21) {
        this.rootView = p0;
        this.blurTarget = p1;
        this.blurView = p2;
        this.clModelChip = p3;
        this.clPreInputArea = p4;
        this.flModelState = p5;
        this.homePreView = p6;
        this.ivArrow = p7;
        this.ivChannel = p8;
        this.ivLoading = p9;
        this.ivPreChoiceFile = p10;
        this.ivPreInputOperate = p11;
        this.ivPreVoiceInput = p12;
        this.ivRetryLoad = p13;
        this.llMultiModel = p14;
        this.llNetErr = p15;
        this.llSingleModel = p16;
        this.strRetry = p18;
        this.tvChannel = p19;
        this.tvInput = p20;
        this.tvIntegralCount = p21;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
