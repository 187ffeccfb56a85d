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
public final class PremiumBenefitsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final AppCompatImageView ivBenefitInfo;

    public final AppCompatImageView ivPremiumDecor;

    public final LinearLayoutCompat premiumBenefitList;

    public final AppCompatTextView tvBenefitAll;

    public final AppCompatTextView tvBenefitLobster;

    public final AppCompatTextView tvPremiumPoints;

    public final AppCompatTextView tvPremiumTitle;

    public PremiumBenefitsBinding(ConstraintLayout p0, AppCompatImageView p1, AppCompatImageView p2, LinearLayoutCompat p3, AppCompatTextView p4, AppCompatTextView p5, AppCompatTextView p6, AppCompatTextView p7, int p8) {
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
