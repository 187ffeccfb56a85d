package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.RadioGroup;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.imageview.ShapeableImageView;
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

    public final AppCompatImageView back;

    public final ShapeableImageView ivPersonImg;

    public final AppCompatImageView ivRenewalTopLeft;

    public final AppCompatImageView ivRenewalTopRight;

    public final AppCompatImageView ivSubVipTag;

    public final RadioGroup rgRenewalPage;

    public final AppCompatTextView tvPersonName;

    public final AppCompatTextView tvVipState;

    public final ViewPager2 viewPager;

    public ActivityRenewalManagerBinding(ConstraintLayout p0, AppCompatImageView p1, ShapeableImageView p2, AppCompatImageView p3, AppCompatImageView p4, AppCompatImageView p5, RadioGroup p6, AppCompatTextView p7, AppCompatTextView p8, ViewPager2 p9) {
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
