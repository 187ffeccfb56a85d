package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of activity_claw_intro (the claw intro page, ClawIntroActivity2).
 */
public final class ClawIntroBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final com.base.banner.indictor.BannerIndicator bannerIndicator;
    @NonNull
    public final com.solrodor.kmzs.business.claw.ClawIntroBannerHost clBanner;
    @NonNull
    public final ConstraintLayout clCreateArea;
    @NonNull
    public final ConstraintLayout clDiagram;
    @NonNull
    public final ConstraintLayout clFeatureAi;
    @NonNull
    public final ConstraintLayout clFeatureLock;
    @NonNull
    public final ConstraintLayout clFeatureOpen;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatImageView ivConnectFeishu;
    @NonNull
    public final AppCompatImageView ivConnectLine;
    @NonNull
    public final AppCompatImageView ivConnectWechat;
    @NonNull
    public final AppCompatImageView ivCreateArrow;
    @NonNull
    public final AppCompatImageView ivFeatureAi;
    @NonNull
    public final AppCompatImageView ivFeatureLock;
    @NonNull
    public final AppCompatImageView ivFeatureOpen;
    @NonNull
    public final AppCompatImageView ivFeishu;
    @NonNull
    public final AppCompatImageView ivMascot;
    @NonNull
    public final AppCompatImageView ivWechat;
    @NonNull
    public final LinearLayout llBottomDock;
    @NonNull
    public final LinearLayout llBottomSolid;
    @NonNull
    public final LinearLayout llConnect;
    @NonNull
    public final LinearLayout llOnline;
    @NonNull
    public final LinearLayout llSheet;
    @NonNull
    public final NestedScrollView nsvContent;
    @NonNull
    public final com.talmevan.kitcommon.widget.StatusBar statusBar;
    @NonNull
    public final AppCompatTextView tvAssign;
    @NonNull
    public final AppCompatTextView tvBannerHint;
    @NonNull
    public final AppCompatTextView tvCreate;
    @NonNull
    public final AppCompatTextView tvFeatureLockDesc;
    @NonNull
    public final AppCompatTextView tvFeatureLockTitle;
    @NonNull
    public final AppCompatTextView tvFeatureOpenDesc;
    @NonNull
    public final AppCompatTextView tvFeishu;
    @NonNull
    public final AppCompatTextView tvOnline;
    @NonNull
    public final AppCompatTextView tvSubtitle;
    @NonNull
    public final AppCompatTextView tvTitle;
    @NonNull
    public final AppCompatTextView tvWechat;
    @NonNull
    public final View viewBannerMask;
    @NonNull
    public final View viewBottomFade;
    @NonNull
    public final AppCompatImageView viewFsHolder;
    @NonNull
    public final AppCompatImageView viewWechatHolder;
    @NonNull
    public final ViewPager2 vpBanner;

    public ClawIntroBinding(ConstraintLayout p0, com.base.banner.indictor.BannerIndicator p1, com.solrodor.kmzs.business.claw.ClawIntroBannerHost p2, ConstraintLayout p3, ConstraintLayout p4, ConstraintLayout p5, ConstraintLayout p6, ConstraintLayout p7, AppCompatImageView p8, AppCompatImageView p9, AppCompatImageView p10, AppCompatImageView p11, AppCompatImageView p12, AppCompatImageView p13, AppCompatImageView p14, AppCompatImageView p15, AppCompatImageView p16, AppCompatImageView p17, AppCompatImageView p18, LinearLayout p19, LinearLayout p20, LinearLayout p21, LinearLayout p22, LinearLayout p23, NestedScrollView p24, com.talmevan.kitcommon.widget.StatusBar p25, AppCompatTextView p26, AppCompatTextView p27, AppCompatTextView p28, AppCompatTextView p29, AppCompatTextView p30, AppCompatTextView p31, AppCompatTextView p32, AppCompatTextView p33, AppCompatTextView p34, AppCompatTextView p35, AppCompatTextView p36, View p37, View p38, AppCompatImageView p39, AppCompatImageView p40, ViewPager2 p41) {
        this.rootView = p0;
        this.bannerIndicator = p1;
        this.clBanner = p2;
        this.clCreateArea = p3;
        this.clDiagram = p4;
        this.clFeatureAi = p5;
        this.clFeatureLock = p6;
        this.clFeatureOpen = p7;
        this.ivBack = p8;
        this.ivConnectFeishu = p9;
        this.ivConnectLine = p10;
        this.ivConnectWechat = p11;
        this.ivCreateArrow = p12;
        this.ivFeatureAi = p13;
        this.ivFeatureLock = p14;
        this.ivFeatureOpen = p15;
        this.ivFeishu = p16;
        this.ivMascot = p17;
        this.ivWechat = p18;
        this.llBottomDock = p19;
        this.llBottomSolid = p20;
        this.llConnect = p21;
        this.llOnline = p22;
        this.llSheet = p23;
        this.nsvContent = p24;
        this.statusBar = p25;
        this.tvAssign = p26;
        this.tvBannerHint = p27;
        this.tvCreate = p28;
        this.tvFeatureLockDesc = p29;
        this.tvFeatureLockTitle = p30;
        this.tvFeatureOpenDesc = p31;
        this.tvFeishu = p32;
        this.tvOnline = p33;
        this.tvSubtitle = p34;
        this.tvTitle = p35;
        this.tvWechat = p36;
        this.viewBannerMask = p37;
        this.viewBottomFade = p38;
        this.viewFsHolder = p39;
        this.viewWechatHolder = p40;
        this.vpBanner = p41;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
