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

    public final View blurTarget;

    public final View blurView;

    public final View clModelChip;

    public final View clPreInputArea;

    public final View flModelState;

    public final View homePreView;

    public final View ivArrow;

    public final View ivChannel;

    public final View ivLoading;

    public final View ivPreChoiceFile;

    public final View ivPreInputOperate;

    public final View ivPreVoiceInput;

    public final View ivRetryLoad;

    public final View llMultiModel;

    public final View llNetErr;

    public final View llSingleModel;

    public final View strRetry;

    public final View tvChannel;

    public final View tvInput;

    public final View tvIntegralCount;

    public HomePreBinding(ConstraintLayout p0, View p1, View p2, View p3, View p4, View p5, View p6, View p7, View p8, View p9, View p10, View p11, View p12, View p13, View p14, View p15, View p16, ConstraintLayout p17, View p18, View p19, View p20, View p21) {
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
