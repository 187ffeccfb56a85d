package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class CommInputBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;

    public final View edInput;

    public final View inputLayout;

    public final View inputModelChip;

    public final View inputModelIcon;

    public final View inputModelName;

    public final View inputMultiModels;

    public final View inputSingleModel;

    public final View ivChoiceFile;

    public final View ivInputClear;

    public final View ivSubmit;

    public final View ivVoiceInput;

    public final View picList;

    public final View shortcutBox;

    public final View shortcutDivider;

    public final View shortcutScroll;

    public final View tvCostPoints;

    public final View tvInputNumber;

    public CommInputBinding(MaterialCardView p0, View p1, View p2, View p3, View p4, View p5, View p6, View p7, View p8, View p9, View p10, View p11, View p12, View p13, View p14, View p15, View p16, View p17) {
        this.rootView = p0;
        this.edInput = p1;
        this.inputLayout = p2;
        this.inputModelChip = p3;
        this.inputModelIcon = p4;
        this.inputModelName = p5;
        this.inputMultiModels = p6;
        this.inputSingleModel = p7;
        this.ivChoiceFile = p8;
        this.ivInputClear = p9;
        this.ivSubmit = p10;
        this.ivVoiceInput = p11;
        this.picList = p12;
        this.shortcutBox = p13;
        this.shortcutDivider = p14;
        this.shortcutScroll = p15;
        this.tvCostPoints = p16;
        this.tvInputNumber = p17;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }
}
