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
public final class ClawIntroBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final View bannerIndicator;

    public final View clBanner;

    public final View clCreateArea;

    public final View clDiagram;

    public final View clFeatureAi;

    public final View clFeatureLock;

    public final View clFeatureOpen;

    public final View ivBack;

    public final View ivConnectFeishu;

    public final View ivConnectLine;

    public final View ivConnectWechat;

    public final View ivCreateArrow;

    public final View ivFeatureAi;

    public final View ivFeatureLock;

    public final View ivFeatureOpen;

    public final View ivFeishu;

    public final View ivMascot;

    public final View ivWechat;

    public final View llBottomDock;

    public final View llBottomSolid;

    public final View llConnect;

    public final View llOnline;

    public final View llSheet;

    public final View nsvContent;

    public final View statusBar;

    public final View tvAssign;

    public final View tvBannerHint;

    public final View tvCreate;

    public final View tvFeatureLockDesc;

    public final View tvFeatureLockTitle;

    public final View tvFeatureOpenDesc;

    public final View tvFeishu;

    public final View tvOnline;

    public final View tvSubtitle;

    public final View tvTitle;

    public final View tvWechat;

    public final View viewBannerMask;

    public final View viewBottomFade;

    public final View viewFsHolder;

    public final View viewWechatHolder;

    public final View vpBanner;

    public ClawIntroBinding(ConstraintLayout p0, View p1, View p2, View p3, View p4, View p5, View p6, View p7, View p8, View p9, View p10, View p11, View p12, View p13, View p14, View p15, View p16, View p17, View p18, View p19, View p20, View p21, View p22, View p23, View p24, View p25, View p26, View p27, View p28, View p29, View p30, View p31, View p32, View p33, View p34, View p35, View p36, View p37, View p38, View p39, View p40, View p41, View p42) {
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
