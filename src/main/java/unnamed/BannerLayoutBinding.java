/*
 * Holds typed references to every view of a subscription banner layout, and getRoot returns
 * rootLayout. The constructor only stores its arguments in parameter order and does no inflating
 * or lookup, so whoever builds it must pass each view in exactly that order. Many parameters share
 * a type: several View dividers, AppCompatTextViews, RadioButtons and ConstraintLayouts. A swapped
 * argument of the same type therefore compiles and silently binds the wrong view. All fields are
 * public and final, so callers read views directly and cannot rebind them after construction.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.base.subscribe.widget.SubLottieView;
import com.base.subscribe.widget.banner.indictor.BannerIndicator;

public final class BannerLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AppCompatImageView closeImage;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatCheckBox agreeCheckBox;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final BannerIndicator bannerIndicator;
    @NonNull
    public final AppCompatImageView arrowImage;
    /**
     * The seven divider fields are plain View references numbered in the order they appear in the
     * constructor.
     */
    @NonNull
    public final View divider1;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final View divider2;
    @NonNull
    public final LinearLayout optionsLayout;
    @NonNull
    public final RadioButton radioMonthly;
    @NonNull
    public final View divider3;
    @NonNull
    public final RadioButton radioYearly;
    @NonNull
    public final RadioButton radioLifetime;
    @NonNull
    public final RadioButton radioQuarterly;
    @NonNull
    public final RecyclerView planList;
    @NonNull
    public final View divider4;
    @NonNull
    public final View divider5;
    /**
     * planGroup and the four RadioButton fields are separate references, and nothing in this class
     * links the buttons to the group.
     */
    @NonNull
    public final RadioGroup planGroup;
    @NonNull
    public final View divider6;
    @NonNull
    public final SubLottieView lottieView;
    @NonNull
    public final AppCompatTextView priceText;
    @NonNull
    public final AppCompatImageView badgeImage;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView originalPriceText;
    @NonNull
    public final AppCompatTextView discountText;
    @NonNull
    public final AppCompatTextView trialText;
    @NonNull
    public final AppCompatTextView noteText;
    @NonNull
    public final ViewPager2 bannerPager;
    @NonNull
    public final View divider7;
    @NonNull
    public final AppCompatTextView footerText;

    /**
     * Arguments are matched purely by position. Keep any call site aligned with this exact order
     * when adding or removing a view, because same-typed neighbours would not raise a compile
     * error.
     */
    public BannerLayoutBinding(ConstraintLayout rootLayout, ConstraintLayout contentLayout, AppCompatImageView closeImage, AppCompatTextView titleText, AppCompatCheckBox agreeCheckBox, ConstraintLayout bottomLayout, BannerIndicator bannerIndicator, AppCompatImageView arrowImage, View divider1, ConstraintLayout headerLayout, View divider2, LinearLayout optionsLayout, RadioButton radioMonthly, View divider3, RadioButton radioYearly, RadioButton radioLifetime, RadioButton radioQuarterly, RecyclerView planList, View divider4, View divider5, RadioGroup planGroup, View divider6, SubLottieView lottieView, AppCompatTextView priceText, AppCompatImageView badgeImage, AppCompatTextView subtitleText, AppCompatTextView originalPriceText, AppCompatTextView discountText, AppCompatTextView trialText, AppCompatTextView noteText, ViewPager2 bannerPager, View divider7, AppCompatTextView footerText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.closeImage = closeImage;
        this.titleText = titleText;
        this.agreeCheckBox = agreeCheckBox;
        this.bottomLayout = bottomLayout;
        this.bannerIndicator = bannerIndicator;
        this.arrowImage = arrowImage;
        this.divider1 = divider1;
        this.headerLayout = headerLayout;
        this.divider2 = divider2;
        this.optionsLayout = optionsLayout;
        this.radioMonthly = radioMonthly;
        this.divider3 = divider3;
        this.radioYearly = radioYearly;
        this.radioLifetime = radioLifetime;
        this.radioQuarterly = radioQuarterly;
        this.planList = planList;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.planGroup = planGroup;
        this.divider6 = divider6;
        this.lottieView = lottieView;
        this.priceText = priceText;
        this.badgeImage = badgeImage;
        this.subtitleText = subtitleText;
        this.originalPriceText = originalPriceText;
        this.discountText = discountText;
        this.trialText = trialText;
        this.noteText = noteText;
        this.bannerPager = bannerPager;
        this.divider7 = divider7;
        this.footerText = footerText;
    }

    /**
     * Satisfies ViewBinding by returning the rootLayout field as it was given to the constructor.
     */
    @Override
    public final View getRoot() {
        return rootLayout;
    }
}
