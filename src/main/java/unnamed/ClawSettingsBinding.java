package unnamed;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the Feishu/WeChat channel settings sheet (layout_claw_settings_feishu), built by
 * ClawSettingsView, which looks the views up by id; fields carry the layout's view types.
 */
public final class ClawSettingsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flQr;

    @NonNull
    public final Group groupBound;

    @NonNull
    public final Group groupScan;

    @NonNull
    public final AppCompatImageView ivFeishuBack;

    @NonNull
    public final AppCompatImageView ivFeishuSheetClose;

    @NonNull
    public final AppCompatImageView ivQr;

    @NonNull
    public final AppCompatImageView ivQrRefresh;

    @NonNull
    public final AppCompatImageView ivScanLogo;

    @NonNull
    public final AppCompatImageView ivWaiting;

    @NonNull
    public final LinearLayout llBindFailed;

    @NonNull
    public final LinearLayout llQrExpired;

    @NonNull
    public final LinearLayout llStep3;

    @NonNull
    public final LinearLayout llWaiting;

    @NonNull
    public final NestedScrollView nsvFeishuContent;

    @NonNull
    public final AppCompatTextView tvBoundHint;

    @NonNull
    public final AppCompatTextView tvBoundId;

    @NonNull
    public final AppCompatTextView tvBoundName;

    @NonNull
    public final AppCompatTextView tvBoundStatus;

    @NonNull
    public final AppCompatTextView tvFeishuSheetTitle;

    @NonNull
    public final AppCompatTextView tvQrExpired;

    @NonNull
    public final AppCompatTextView tvSaveHint;

    @NonNull
    public final AppCompatTextView tvSaveQr;

    @NonNull
    public final AppCompatTextView tvScanDesc;

    @NonNull
    public final AppCompatTextView tvScanTitle;

    @NonNull
    public final AppCompatTextView tvStep1;

    @NonNull
    public final AppCompatTextView tvStep2;

    @NonNull
    public final AppCompatTextView tvUnbind;

    public ClawSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flQr, @NonNull Group groupBound, @NonNull Group groupScan, @NonNull AppCompatImageView ivFeishuBack, @NonNull AppCompatImageView ivFeishuSheetClose, @NonNull AppCompatImageView ivQr, @NonNull AppCompatImageView ivQrRefresh, @NonNull AppCompatImageView ivScanLogo, @NonNull AppCompatImageView ivWaiting, @NonNull LinearLayout llBindFailed, @NonNull LinearLayout llQrExpired, @NonNull LinearLayout llStep3, @NonNull LinearLayout llWaiting, @NonNull NestedScrollView nsvFeishuContent, @NonNull AppCompatTextView tvBoundHint, @NonNull AppCompatTextView tvBoundId, @NonNull AppCompatTextView tvBoundName, @NonNull AppCompatTextView tvBoundStatus, @NonNull AppCompatTextView tvFeishuSheetTitle, @NonNull AppCompatTextView tvQrExpired, @NonNull AppCompatTextView tvSaveHint, @NonNull AppCompatTextView tvSaveQr, @NonNull AppCompatTextView tvScanDesc, @NonNull AppCompatTextView tvScanTitle, @NonNull AppCompatTextView tvStep1, @NonNull AppCompatTextView tvStep2, @NonNull AppCompatTextView tvUnbind) {
        this.rootView = rootView;
        this.flQr = flQr;
        this.groupBound = groupBound;
        this.groupScan = groupScan;
        this.ivFeishuBack = ivFeishuBack;
        this.ivFeishuSheetClose = ivFeishuSheetClose;
        this.ivQr = ivQr;
        this.ivQrRefresh = ivQrRefresh;
        this.ivScanLogo = ivScanLogo;
        this.ivWaiting = ivWaiting;
        this.llBindFailed = llBindFailed;
        this.llQrExpired = llQrExpired;
        this.llStep3 = llStep3;
        this.llWaiting = llWaiting;
        this.nsvFeishuContent = nsvFeishuContent;
        this.tvBoundHint = tvBoundHint;
        this.tvBoundId = tvBoundId;
        this.tvBoundName = tvBoundName;
        this.tvBoundStatus = tvBoundStatus;
        this.tvFeishuSheetTitle = tvFeishuSheetTitle;
        this.tvQrExpired = tvQrExpired;
        this.tvSaveHint = tvSaveHint;
        this.tvSaveQr = tvSaveQr;
        this.tvScanDesc = tvScanDesc;
        this.tvScanTitle = tvScanTitle;
        this.tvStep1 = tvStep1;
        this.tvStep2 = tvStep2;
        this.tvUnbind = tvUnbind;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
