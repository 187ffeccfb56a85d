package unnamed;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.LinearLayoutCompat;
import com.airbnb.lottie.LottieAnimationView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the claw workbench layout: the views ClawWorkbenchFragment looks up, in its order.
 */
public final class ClawWorkbenchBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout bottomArea;

    @NonNull
    public final ConstraintLayout clBanner;

    @NonNull
    public final LinearLayoutCompat clModelChip;

    @NonNull
    public final ConstraintLayout clQuotaBanner;

    @NonNull
    public final LinearLayoutCompat clRefresh;

    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final LinearLayoutCompat clWelcome;

    @NonNull
    public final AppCompatEditText etInput;

    @NonNull
    public final FrameLayout flModelState;

    @NonNull
    public final FrameLayout historyLoadingOverlay;

    @NonNull
    public final AppCompatImageView ivArrow;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivBannerClose;

    @NonNull
    public final AppCompatImageView ivChannel;

    @NonNull
    public final AppCompatImageView ivChoiceFile;

    @NonNull
    public final AppCompatImageView ivHistory;

    @NonNull
    public final AppCompatImageView ivModelLoading;

    @NonNull
    public final AppCompatImageView ivMore;

    @NonNull
    public final AppCompatImageView ivNewChat;

    @NonNull
    public final AppCompatImageView ivRefresh;

    @NonNull
    public final AppCompatImageView ivRetryLoad;

    @NonNull
    public final AppCompatImageView ivSend;

    @NonNull
    public final AppCompatImageView ivVoiceInput;

    @NonNull
    public final LinearLayout llSingleModel;

    @NonNull
    public final LottieAnimationView lottieHistoryLoading;

    @NonNull
    public final ConstraintLayout nsvExpired;

    @NonNull
    public final RecyclerView rvChat;

    @NonNull
    public final LinearLayoutCompat shortcutArea;

    @NonNull
    public final FrameLayout shortcutBox;

    @NonNull
    public final FrameLayout toBottom;

    @NonNull
    public final LottieAnimationView toBottomLoading;

    @NonNull
    public final AppCompatTextView tvBuyPoints;

    @NonNull
    public final AppCompatTextView tvChannel;

    @NonNull
    public final AppCompatTextView tvPremiumBenefits;

    @NonNull
    public final AppCompatTextView tvQuotaDesc;

    @NonNull
    public final AppCompatTextView tvRestore;

    @NonNull
    public final AppCompatTextView tvStatus;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvViewHistory;

    @NonNull
    public final View vStatusDot;

    public ClawWorkbenchBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout bottomArea, @NonNull ConstraintLayout clBanner, @NonNull LinearLayoutCompat clModelChip, @NonNull ConstraintLayout clQuotaBanner, @NonNull LinearLayoutCompat clRefresh, @NonNull ConstraintLayout clRoot, @NonNull LinearLayoutCompat clWelcome, @NonNull AppCompatEditText etInput, @NonNull FrameLayout flModelState, @NonNull FrameLayout historyLoadingOverlay, @NonNull AppCompatImageView ivArrow, @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivBannerClose, @NonNull AppCompatImageView ivChannel, @NonNull AppCompatImageView ivChoiceFile, @NonNull AppCompatImageView ivHistory, @NonNull AppCompatImageView ivModelLoading, @NonNull AppCompatImageView ivMore, @NonNull AppCompatImageView ivNewChat, @NonNull AppCompatImageView ivRefresh, @NonNull AppCompatImageView ivRetryLoad, @NonNull AppCompatImageView ivSend, @NonNull AppCompatImageView ivVoiceInput, @NonNull LinearLayout llSingleModel, @NonNull LottieAnimationView lottieHistoryLoading, @NonNull ConstraintLayout nsvExpired, @NonNull RecyclerView rvChat, @NonNull LinearLayoutCompat shortcutArea, @NonNull FrameLayout shortcutBox, @NonNull FrameLayout toBottom, @NonNull LottieAnimationView toBottomLoading, @NonNull AppCompatTextView tvBuyPoints, @NonNull AppCompatTextView tvChannel, @NonNull AppCompatTextView tvPremiumBenefits, @NonNull AppCompatTextView tvQuotaDesc, @NonNull AppCompatTextView tvRestore, @NonNull AppCompatTextView tvStatus, @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvViewHistory, @NonNull View vStatusDot) {
        this.root = root;
        this.bottomArea = bottomArea;
        this.clBanner = clBanner;
        this.clModelChip = clModelChip;
        this.clQuotaBanner = clQuotaBanner;
        this.clRefresh = clRefresh;
        this.clRoot = clRoot;
        this.clWelcome = clWelcome;
        this.etInput = etInput;
        this.flModelState = flModelState;
        this.historyLoadingOverlay = historyLoadingOverlay;
        this.ivArrow = ivArrow;
        this.ivBack = ivBack;
        this.ivBannerClose = ivBannerClose;
        this.ivChannel = ivChannel;
        this.ivChoiceFile = ivChoiceFile;
        this.ivHistory = ivHistory;
        this.ivModelLoading = ivModelLoading;
        this.ivMore = ivMore;
        this.ivNewChat = ivNewChat;
        this.ivRefresh = ivRefresh;
        this.ivRetryLoad = ivRetryLoad;
        this.ivSend = ivSend;
        this.ivVoiceInput = ivVoiceInput;
        this.llSingleModel = llSingleModel;
        this.lottieHistoryLoading = lottieHistoryLoading;
        this.nsvExpired = nsvExpired;
        this.rvChat = rvChat;
        this.shortcutArea = shortcutArea;
        this.shortcutBox = shortcutBox;
        this.toBottom = toBottom;
        this.toBottomLoading = toBottomLoading;
        this.tvBuyPoints = tvBuyPoints;
        this.tvChannel = tvChannel;
        this.tvPremiumBenefits = tvPremiumBenefits;
        this.tvQuotaDesc = tvQuotaDesc;
        this.tvRestore = tvRestore;
        this.tvStatus = tvStatus;
        this.tvTitle = tvTitle;
        this.tvViewHistory = tvViewHistory;
        this.vStatusDot = vStatusDot;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
