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
public final class StandardBenefitsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final View ivStandardDecor;

    public final View standardBenefitList;

    public final View tvStandardPoints;

    public final View tvStandardTitle;

    public StandardBenefitsBinding(ConstraintLayout p0, View p1, View p2, View p3, View p4, int p5) {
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
