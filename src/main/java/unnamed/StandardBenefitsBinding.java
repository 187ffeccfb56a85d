package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class StandardBenefitsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final AppCompatImageView ivStandardDecor;

    public final LinearLayoutCompat standardBenefitList;

    public final AppCompatTextView tvStandardPoints;

    public final AppCompatTextView tvStandardTitle;

    public StandardBenefitsBinding(ConstraintLayout p0, AppCompatImageView p1, LinearLayoutCompat p2, AppCompatTextView p3, AppCompatTextView p4, int p5) {
        this.rootView = p0;
        this.ivStandardDecor = p1;
        this.standardBenefitList = p2;
        this.tvStandardPoints = p3;
        this.tvStandardTitle = p4;
        this.index = p5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
