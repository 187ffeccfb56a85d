package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ClawWorkbenchBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final EditText etInput;

    public final AppCompatImageView ivChoiceFile;

    public final AppCompatImageView ivArrow;

    public final LottieAnimationView lottieHistoryLoading;

    public final AppCompatImageView ivModelLoading;

    public final AppCompatImageView ivRefresh;

    public final ConstraintLayout clRoot;

    public final RecyclerView rvChat;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivMore;

    public final ConstraintLayout clBanner;

    public final AppCompatImageView ivHistory;

    public final AppCompatImageView ivNewChat;

    public final View toBottom;

    public final AppCompatImageView ivBannerClose;

    public final ConstraintLayout clModelChip;

    public final AppCompatImageView ivRetryLoad;

    public final AppCompatImageView ivVoiceInput;

    public final AppCompatImageView ivSend;

    public final ConstraintLayout clRefresh;

    public final AppCompatTextView tvBuyPoints;

    public final AppCompatTextView tvRestore;

    public final AppCompatTextView tvViewHistory;

    public final AppCompatTextView tvPremiumBenefits;

    public final View bottomArea;

    public final View shortcutArea;

    public final FrameLayout shortcutBox;

    public ClawWorkbenchBinding(View p0, View p1, View p2, View p3, View p4, View p5, View p6, View p7, View p8, View p9, View p10, View p11, View p12, View p13, View p14, View p15, View p16, View p17, View p18, View p19, View p20, View p21, View p22, View p23, View p24, View p25, View p26, View p27, View p28, View p29, View p30, View p31, View p32, View p33, View p34, View p35, View p36, View p37, View p38, View p39, View p40) {
        this.rootView = p0;
        this.toBottom = p1;
        this.bottomArea = p2;
        this.shortcutArea = p3;
        this.etInput = null;
        this.ivChoiceFile = null;
        this.ivArrow = null;
        this.lottieHistoryLoading = null;
        this.ivModelLoading = null;
        this.ivRefresh = null;
        this.clRoot = null;
        this.rvChat = null;
        this.ivBack = null;
        this.ivMore = null;
        this.clBanner = null;
        this.ivHistory = null;
        this.ivNewChat = null;
        this.ivBannerClose = null;
        this.clModelChip = null;
        this.ivRetryLoad = null;
        this.ivVoiceInput = null;
        this.ivSend = null;
        this.clRefresh = null;
        this.tvBuyPoints = null;
        this.tvRestore = null;
        this.tvViewHistory = null;
        this.tvPremiumBenefits = null;
        this.shortcutBox = null;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
