package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class FragmentMineBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final ViewPager2 pager;

    public final TabLayout assetTab;

    public final AppCompatImageView ivAccountArrow;

    public final ShapeableImageView ivAvatar;

    public final AppCompatImageView ivCrown;

    public final AppCompatImageView ivScan;

    public final AppCompatImageView ivSetting;

    public final AppCompatImageView ivVipBannerBg;

    public final LinearLayout pointsBox;

    public final TextView tvEdit;

    public final TextView tvLogin;

    public final TextView tvPoints;

    public final AppCompatTextView tvSettingBadge;

    public final TextView tvUserId;

    public final TextView tvUserName;

    public final ConstraintLayout vipBanner;

    public FragmentMineBinding(ConstraintLayout p0, ViewPager2 p1, TabLayout p2, AppCompatImageView p3, ShapeableImageView p4, AppCompatImageView p5, AppCompatImageView p6, AppCompatImageView p7, AppCompatImageView p8, LinearLayout p9, TextView p10, TextView p11, TextView p12, AppCompatTextView p13, TextView p14, TextView p15, ConstraintLayout p16) {
        this.rootView = p0;
        this.pager = p1;
        this.assetTab = p2;
        this.ivAccountArrow = p3;
        this.ivAvatar = p4;
        this.ivCrown = p5;
        this.ivScan = p6;
        this.ivSetting = p7;
        this.ivVipBannerBg = p8;
        this.pointsBox = p9;
        this.tvEdit = p10;
        this.tvLogin = p11;
        this.tvPoints = p12;
        this.tvSettingBadge = p13;
        this.tvUserId = p14;
        this.tvUserName = p15;
        this.vipBanner = p16;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
