package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ProfileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final ConstraintLayout clAboutMe;

    public final ConstraintLayout clNameValue;

    public final ConstraintLayout clPersona;

    public final ConstraintLayout clPrinciple;

    public final ConstraintLayout clWorkflow;

    public final AppCompatImageView ivProfileBack;

    public final AppCompatImageView ivProfileSheetClose;

    public final NestedScrollView nsvProfileContent;

    public final AppCompatTextView tvNameValue;

    public ProfileBinding(ConstraintLayout p0, ConstraintLayout p1, ConstraintLayout p2, ConstraintLayout p3, ConstraintLayout p4, ConstraintLayout p5, AppCompatImageView p6, AppCompatImageView p7, NestedScrollView p8, AppCompatTextView p9) {
        this.rootView = p0;
        this.clAboutMe = p1;
        this.clNameValue = p2;
        this.clPersona = p3;
        this.clPrinciple = p4;
        this.clWorkflow = p5;
        this.ivProfileBack = p6;
        this.ivProfileSheetClose = p7;
        this.nsvProfileContent = p8;
        this.tvNameValue = p9;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
