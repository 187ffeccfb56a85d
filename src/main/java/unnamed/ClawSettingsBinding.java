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
public final class ClawSettingsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final View flQr;

    public final View groupBound;

    public final View groupScan;

    public final View ivFeishuBack;

    public final View ivFeishuSheetClose;

    public final View ivQr;

    public final View ivQrRefresh;

    public final View ivScanLogo;

    public final View ivWaiting;

    public final View llBindFailed;

    public final View llQrExpired;

    public final View llStep3;

    public final View llWaiting;

    public final View nsvFeishuContent;

    public final View tvBoundHint;

    public final View tvBoundId;

    public final View tvBoundName;

    public final View tvBoundStatus;

    public final View tvFeishuSheetTitle;

    public final View tvQrExpired;

    public final View tvSaveHint;

    public final View tvSaveQr;

    public final View tvScanDesc;

    public final View tvScanTitle;

    public final View tvStep1;

    public final View tvStep2;

    public final View tvUnbind;

    public ClawSettingsBinding(ConstraintLayout p0, View p1, View p2, View p3, View p4, View p5, View p6, View p7, View p8, View p9, View p10, View p11, View p12, View p13, View p14, View p15, View p16, View p17, View p18, View p19, View p20, View p21, View p22, View p23, View p24, View p25, View p26, View p27, View p28) {
        this.rootView = p0;
        this.flQr = p1;
        this.groupBound = p2;
        this.groupScan = p3;
        this.ivFeishuBack = p4;
        this.ivFeishuSheetClose = p5;
        this.ivQr = p6;
        this.ivQrRefresh = p7;
        this.ivScanLogo = p8;
        this.ivWaiting = p9;
        this.llBindFailed = p10;
        this.llQrExpired = p11;
        this.llStep3 = p12;
        this.llWaiting = p13;
        this.nsvFeishuContent = p14;
        this.tvBoundHint = p15;
        this.tvBoundId = p16;
        this.tvBoundName = p17;
        this.tvBoundStatus = p18;
        this.tvFeishuSheetTitle = p19;
        this.tvQrExpired = p20;
        this.tvSaveHint = p21;
        this.tvSaveQr = p22;
        this.tvScanDesc = p23;
        this.tvScanTitle = p24;
        this.tvStep1 = p25;
        this.tvStep2 = p26;
        this.tvUnbind = p27;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
