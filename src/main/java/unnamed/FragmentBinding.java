package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView;
import com.solrodor.kmzs.session.FileRecyclerView;
import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class FragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final View bgMask;

    public final BlurTarget blurTarget;

    public final ConstraintLayout bottomArea;

    public final LinearLayoutCompat channelArea;

    public final RecyclerView chatList;

    public final ConstraintLayout rootLayout;

    public final LinearLayoutCompat countArea;

    public final AppCompatEditText edInput;

    public final FrameLayout flModelState;

    public final LinearLayoutCompat imageInputModelChip;

    public final AppCompatImageView imageInputModelIcon;

    public final AppCompatTextView imageInputModelName;

    public final LinearLayout imageInputMultiModels;

    public final LinearLayout imageInputSingleModel;

    public final View imeTouchArea;

    public final BlurView inputAreaBox;

    public final AppCompatImageView ivArrow;

    public final AppCompatImageView ivArrowRequirement;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivChannel;

    public final AppCompatImageView ivInputClear;

    public final LottieAnimationView ivLoading;

    public final AppCompatImageView ivRatioArrow;

    public final AppCompatImageView ivRetryLoad;

    public final AppCompatImageView ivStyleArrow;

    public final AppCompatImageView ivSubmit;

    public final AppCompatImageView ivVoiceInput;

    public final LinearLayout llMultiModel;

    public final LinearLayout llSingleModel;

    public final FileRecyclerView picList;

    public final LinearLayoutCompat ratioArea;

    public final NestedHorRecyclerView ratioList;

    public final LinearLayoutCompat scrollToBottomBox;

    public final NestedScrollView selectRequireArea;

    public final LinearLayoutCompat styleArea;

    public final NestedHorRecyclerView styleList;

    public final AppCompatTextView tvBottomNotify;

    public final AppCompatTextView tvChannel;

    public final AppCompatTextView tvCostPoints;

    public final AppCompatTextView tvCount;

    public final AppCompatTextView tvCountFour;

    public final AppCompatTextView tvCountOne;

    public final AppCompatTextView tvCountTag;

    public final AppCompatTextView tvCountThree;

    public final AppCompatTextView tvCountTwo;

    public final AppCompatTextView tvInputNumber;

    public final AppCompatTextView tvIntegralCount;

    public final AppCompatTextView tvRatio;

    public final AppCompatTextView tvRatioTag;

    public final AppCompatTextView tvStyle;

    public final AppCompatTextView tvStyleTag;

    public final AppCompatTextView tvWelcome;

    public final LinearLayoutCompat welcomeLayout;

    public FragmentBinding(ConstraintLayout p0, View p1, BlurTarget p2, ConstraintLayout p3, LinearLayoutCompat p4, RecyclerView p5, ConstraintLayout p6, LinearLayoutCompat p7, AppCompatEditText p8, FrameLayout p9, LinearLayoutCompat p10, AppCompatImageView p11, AppCompatTextView p12, LinearLayout p13, LinearLayout p14, View p15, BlurView p16, AppCompatImageView p17, AppCompatImageView p18, AppCompatImageView p19, AppCompatImageView p20, AppCompatImageView p21, LottieAnimationView p22, AppCompatImageView p23, AppCompatImageView p24, AppCompatImageView p25, AppCompatImageView p26, AppCompatImageView p27, LinearLayout p28, LinearLayout p29, FileRecyclerView p30, LinearLayoutCompat p31, NestedHorRecyclerView p32, LinearLayoutCompat p33, NestedScrollView p34, LinearLayoutCompat p35, NestedHorRecyclerView p36, AppCompatTextView p37, AppCompatTextView p38, AppCompatTextView p39, AppCompatTextView p40, AppCompatTextView p41, AppCompatTextView p42, AppCompatTextView p43, AppCompatTextView p44, AppCompatTextView p45, AppCompatTextView p46, AppCompatTextView p47, AppCompatTextView p48, AppCompatTextView p49, AppCompatTextView p50, AppCompatTextView p51, AppCompatTextView p52, LinearLayoutCompat p53) {
        this.rootView = p0;
        this.bgMask = p1;
        this.blurTarget = p2;
        this.bottomArea = p3;
        this.channelArea = p4;
        this.chatList = p5;
        this.rootLayout = p6;
        this.countArea = p7;
        this.edInput = p8;
        this.flModelState = p9;
        this.imageInputModelChip = p10;
        this.imageInputModelIcon = p11;
        this.imageInputModelName = p12;
        this.imageInputMultiModels = p13;
        this.imageInputSingleModel = p14;
        this.imeTouchArea = p15;
        this.inputAreaBox = p16;
        this.ivArrow = p17;
        this.ivArrowRequirement = p18;
        this.ivBack = p19;
        this.ivChannel = p20;
        this.ivInputClear = p21;
        this.ivLoading = p22;
        this.ivRatioArrow = p23;
        this.ivRetryLoad = p24;
        this.ivStyleArrow = p25;
        this.ivSubmit = p26;
        this.ivVoiceInput = p27;
        this.llMultiModel = p28;
        this.llSingleModel = p29;
        this.picList = p30;
        this.ratioArea = p31;
        this.ratioList = p32;
        this.scrollToBottomBox = p33;
        this.selectRequireArea = p34;
        this.styleArea = p35;
        this.styleList = p36;
        this.tvBottomNotify = p37;
        this.tvChannel = p38;
        this.tvCostPoints = p39;
        this.tvCount = p40;
        this.tvCountFour = p41;
        this.tvCountOne = p42;
        this.tvCountTag = p43;
        this.tvCountThree = p44;
        this.tvCountTwo = p45;
        this.tvInputNumber = p46;
        this.tvIntegralCount = p47;
        this.tvRatio = p48;
        this.tvRatioTag = p49;
        this.tvStyle = p50;
        this.tvStyleTag = p51;
        this.tvWelcome = p52;
        this.welcomeLayout = p53;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** The model chip (channel area): the arrow and the input's model chip forward their clicks to it. */
    public LinearLayoutCompat getBtnAction() {
        return channelArea;
    }

    /** The arrow beside the model chip; it turns 180 degrees while the model sheet is open. */
    public AppCompatImageView getIvModelArrow() {
        return ivArrow;
    }
}
