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
public final class ActivityRenewalManagerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final View back;

    public final View ivPersonImg;

    public final View ivRenewalTopLeft;

    public final View ivRenewalTopRight;

    public final View ivSubVipTag;

    public final View rgRenewalPage;

    public final View tvPersonName;

    public final View tvVipState;

    public final View viewPager;

    public ActivityRenewalManagerBinding(ConstraintLayout p0, View p1, View p2, View p3, View p4, View p5, View p6, View p7, View p8, View p9) {
        this.rootView = p0;
        this.back = p1;
        this.ivPersonImg = p2;
        this.ivRenewalTopLeft = p3;
        this.ivRenewalTopRight = p4;
        this.ivSubVipTag = p5;
        this.rgRenewalPage = p6;
        this.tvPersonName = p7;
        this.tvVipState = p8;
        this.viewPager = p9;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
