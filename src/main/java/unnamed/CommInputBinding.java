package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.solrodor.kmzs.session.FileRecyclerView;
import com.solrodor.kmzs.widget.MaxHeightNestedScrollView;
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

    public final AppCompatEditText edInput;

    public final ConstraintLayout inputLayout;

    public final LinearLayoutCompat inputModelChip;

    public final AppCompatImageView inputModelIcon;

    public final AppCompatTextView inputModelName;

    public final LinearLayout inputMultiModels;

    public final LinearLayout inputSingleModel;

    public final AppCompatImageView ivChoiceFile;

    public final AppCompatImageView ivInputClear;

    public final AppCompatImageView ivSubmit;

    public final AppCompatImageView ivVoiceInput;

    public final FileRecyclerView picList;

    public final FrameLayout shortcutBox;

    public final View shortcutDivider;

    public final MaxHeightNestedScrollView shortcutScroll;

    public final AppCompatTextView tvCostPoints;

    public final AppCompatTextView tvInputNumber;

    public CommInputBinding(MaterialCardView p0, AppCompatEditText p1, ConstraintLayout p2, LinearLayoutCompat p3, AppCompatImageView p4, AppCompatTextView p5, LinearLayout p6, LinearLayout p7, AppCompatImageView p8, AppCompatImageView p9, AppCompatImageView p10, AppCompatImageView p11, FileRecyclerView p12, FrameLayout p13, View p14, MaxHeightNestedScrollView p15, AppCompatTextView p16, AppCompatTextView p17) {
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
