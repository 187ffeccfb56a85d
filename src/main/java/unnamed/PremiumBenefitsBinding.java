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
public final class PremiumBenefitsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final View ivBenefitInfo;

    public final View ivPremiumDecor;

    public final View premiumBenefitList;

    public final View tvBenefitAll;

    public final View tvBenefitLobster;

    public final View tvPremiumPoints;

    public final View tvPremiumTitle;

    public PremiumBenefitsBinding(ConstraintLayout p0, View p1, View p2, View p3, View p4, View p5, View p6, View p7, int p8) {
        this.rootView = p0;
        this.ivBenefitInfo = p1;
        this.ivPremiumDecor = p2;
        this.premiumBenefitList = p3;
        this.tvBenefitAll = p4;
        this.tvBenefitLobster = p5;
        this.tvPremiumPoints = p6;
        this.tvPremiumTitle = p7;
        this.index = p8;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
