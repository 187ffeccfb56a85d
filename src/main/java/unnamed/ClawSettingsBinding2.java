package unnamed;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.core.widget.NestedScrollView;
import android.widget.ProgressBar;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout/activity_claw_settings.xml: the views ClawSettingsActivity2 keeps, in its order.
 */
public final class ClawSettingsBinding2 implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ConstraintLayout clFeishu;

    @NonNull
    public final ConstraintLayout clMemory;

    @NonNull
    public final ConstraintLayout clProfile;

    @NonNull
    public final ConstraintLayout clRestart;

    @NonNull
    public final ConstraintLayout clSheet;

    @NonNull
    public final ConstraintLayout clWechat;

    @NonNull
    public final ConstraintLayout clWriteOff;

    @NonNull
    public final FrameLayout flSheetStack;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivMemory;

    @NonNull
    public final AppCompatImageView ivMemoryArrow;

    @NonNull
    public final AppCompatImageView ivProfile;

    @NonNull
    public final AppCompatImageView ivProfileArrow;

    @NonNull
    public final AppCompatImageView ivRestart;

    @NonNull
    public final AppCompatImageView ivRestartArrow;

    @NonNull
    public final LinearLayout llBlockedGroup;

    @NonNull
    public final LinearLayout llExpiredGroup;

    @NonNull
    public final LinearLayout llFsState;

    @NonNull
    public final ConstraintLayout llPointsGroup;

    @NonNull
    public final LinearLayout llWechatState;

    @NonNull
    public final NestedScrollView nsvContent;

    @NonNull
    public final ProgressBar pbQuota;

    @NonNull
    public final AppCompatTextView tvBuyPoints;

    @NonNull
    public final AppCompatTextView tvFeishuAction;

    @NonNull
    public final AppCompatTextView tvFeishuDesc;

    @NonNull
    public final AppCompatTextView tvFeishuName;

    @NonNull
    public final AppCompatTextView tvFeishuState;

    @NonNull
    public final AppCompatTextView tvLobsterTitle;

    @NonNull
    public final AppCompatTextView tvMemoryDesc;

    @NonNull
    public final AppCompatTextView tvMemoryTitle;

    @NonNull
    public final AppCompatTextView tvPointAmount;

    @NonNull
    public final AppCompatTextView tvProfileDesc;

    @NonNull
    public final AppCompatTextView tvProfileTitle;

    @NonNull
    public final AppCompatTextView tvQuotaFooter;

    @NonNull
    public final AppCompatTextView tvQuotaHint;

    @NonNull
    public final AppCompatTextView tvQuotaLabel;

    @NonNull
    public final AppCompatTextView tvQuotaPercent;

    @NonNull
    public final AppCompatTextView tvReload;

    @NonNull
    public final AppCompatTextView tvRenew;

    @NonNull
    public final AppCompatTextView tvRestartDesc;

    @NonNull
    public final AppCompatTextView tvRestartTitle;

    @NonNull
    public final AppCompatTextView tvWechatAction;

    @NonNull
    public final AppCompatTextView tvWechatDesc;

    @NonNull
    public final AppCompatTextView tvWechatName;

    @NonNull
    public final AppCompatTextView tvWechatState;

    @NonNull
    public final View vDim;

    @NonNull
    public final View vFeishuDot;

    @NonNull
    public final View vWechatDot;

    @NonNull
    public final View viewPointsGroupLine;

    public ClawSettingsBinding2(@NonNull FrameLayout root, @NonNull ConstraintLayout clFeishu, @NonNull ConstraintLayout clMemory, @NonNull ConstraintLayout clProfile, @NonNull ConstraintLayout clRestart, @NonNull ConstraintLayout clSheet, @NonNull ConstraintLayout clWechat, @NonNull ConstraintLayout clWriteOff, @NonNull FrameLayout flSheetStack, @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivMemory, @NonNull AppCompatImageView ivMemoryArrow, @NonNull AppCompatImageView ivProfile, @NonNull AppCompatImageView ivProfileArrow, @NonNull AppCompatImageView ivRestart, @NonNull AppCompatImageView ivRestartArrow, @NonNull LinearLayout llBlockedGroup, @NonNull LinearLayout llExpiredGroup, @NonNull LinearLayout llFsState, @NonNull ConstraintLayout llPointsGroup, @NonNull LinearLayout llWechatState, @NonNull NestedScrollView nsvContent, @NonNull ProgressBar pbQuota, @NonNull AppCompatTextView tvBuyPoints, @NonNull AppCompatTextView tvFeishuAction, @NonNull AppCompatTextView tvFeishuDesc, @NonNull AppCompatTextView tvFeishuName, @NonNull AppCompatTextView tvFeishuState, @NonNull AppCompatTextView tvLobsterTitle, @NonNull AppCompatTextView tvMemoryDesc, @NonNull AppCompatTextView tvMemoryTitle, @NonNull AppCompatTextView tvPointAmount, @NonNull AppCompatTextView tvProfileDesc, @NonNull AppCompatTextView tvProfileTitle, @NonNull AppCompatTextView tvQuotaFooter, @NonNull AppCompatTextView tvQuotaHint, @NonNull AppCompatTextView tvQuotaLabel, @NonNull AppCompatTextView tvQuotaPercent, @NonNull AppCompatTextView tvReload, @NonNull AppCompatTextView tvRenew, @NonNull AppCompatTextView tvRestartDesc, @NonNull AppCompatTextView tvRestartTitle, @NonNull AppCompatTextView tvWechatAction, @NonNull AppCompatTextView tvWechatDesc, @NonNull AppCompatTextView tvWechatName, @NonNull AppCompatTextView tvWechatState, @NonNull View vDim, @NonNull View vFeishuDot, @NonNull View vWechatDot, @NonNull View viewPointsGroupLine) {
        this.root = root;
        this.clFeishu = clFeishu;
        this.clMemory = clMemory;
        this.clProfile = clProfile;
        this.clRestart = clRestart;
        this.clSheet = clSheet;
        this.clWechat = clWechat;
        this.clWriteOff = clWriteOff;
        this.flSheetStack = flSheetStack;
        this.ivClose = ivClose;
        this.ivMemory = ivMemory;
        this.ivMemoryArrow = ivMemoryArrow;
        this.ivProfile = ivProfile;
        this.ivProfileArrow = ivProfileArrow;
        this.ivRestart = ivRestart;
        this.ivRestartArrow = ivRestartArrow;
        this.llBlockedGroup = llBlockedGroup;
        this.llExpiredGroup = llExpiredGroup;
        this.llFsState = llFsState;
        this.llPointsGroup = llPointsGroup;
        this.llWechatState = llWechatState;
        this.nsvContent = nsvContent;
        this.pbQuota = pbQuota;
        this.tvBuyPoints = tvBuyPoints;
        this.tvFeishuAction = tvFeishuAction;
        this.tvFeishuDesc = tvFeishuDesc;
        this.tvFeishuName = tvFeishuName;
        this.tvFeishuState = tvFeishuState;
        this.tvLobsterTitle = tvLobsterTitle;
        this.tvMemoryDesc = tvMemoryDesc;
        this.tvMemoryTitle = tvMemoryTitle;
        this.tvPointAmount = tvPointAmount;
        this.tvProfileDesc = tvProfileDesc;
        this.tvProfileTitle = tvProfileTitle;
        this.tvQuotaFooter = tvQuotaFooter;
        this.tvQuotaHint = tvQuotaHint;
        this.tvQuotaLabel = tvQuotaLabel;
        this.tvQuotaPercent = tvQuotaPercent;
        this.tvReload = tvReload;
        this.tvRenew = tvRenew;
        this.tvRestartDesc = tvRestartDesc;
        this.tvRestartTitle = tvRestartTitle;
        this.tvWechatAction = tvWechatAction;
        this.tvWechatDesc = tvWechatDesc;
        this.tvWechatName = tvWechatName;
        this.tvWechatState = tvWechatState;
        this.vDim = vDim;
        this.vFeishuDot = vFeishuDot;
        this.vWechatDot = vWechatDot;
        this.viewPointsGroupLine = viewPointsGroupLine;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
