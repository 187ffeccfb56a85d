package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.session.FileRecyclerView;
import com.solrodor.kmzs.widget.SpanTvView;
import com.talmevan.kitcommon.widget.StatusBar;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ClawChatItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final View background;

    public final AppCompatImageView close;

    public final AppCompatImageView ivDiamond;

    public final AppCompatImageView ivStars;

    public final CardView paySuccessContent;

    public final View paySuccessLine;

    public final AppCompatTextView pointAmount;

    public final LinearLayoutCompat pointArea;

    public final AppCompatTextView subConfirm;

    public final AppCompatTextView title;

    public final AppCompatTextView tvGiftPoint;

    public final AppCompatTextView tvLater;

    public final LinearLayoutCompat channelArea;

    public final FrameLayout chatFragmentContainer;

    public final AppCompatImageView ivArrow;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivHistory;

    public final AppCompatImageView ivNewChat;

    public final ShapeableImageView ivSingleModel;

    public final LinearLayout llMultiModel;

    public final LinearLayout llSingleModel;

    public final StatusBar statusBar;

    public final AppCompatTextView tvSingleModel;

    public final View badgeBg;

    public final CardView badgeBox;

    public final AppCompatImageView badgeIcon;

    public final View bgView;

    public final LinearLayoutCompat contextBox;

    public final AppCompatImageView ivModelLogo;

    public final View llTop;

    public final SpanTvView modelInfo;

    public final AppCompatTextView modelName;

    public final AppCompatTextView price;

    public final AppCompatTextView tvUseCount;

    public final AppCompatTextView btnNext;

    public final FrameLayout flNext;

    public final LinearLayout llChildAiImg;

    public final LinearLayout llChildNetSearch;

    public final LinearLayout llChildSolveProblem;

    public final LinearLayout llChildTrans;

    public final LinearLayout llMiddle;

    public final LinearLayout llPdf;

    public final AppCompatTextView tvIndicatorInfo;

    public final View viewAnchor;

    public final LinearLayout llContent;

    public final LinearLayout llFileCards;

    public final FileRecyclerView mediaList;

    public final LinearLayout llNotice;

    public final AppCompatTextView tvError;

    public final View answerLoading;

    public final AppCompatImageView ivError;

    public final LinearLayout llBottomOperate;

    public final AppCompatImageView ivCopy;

    public final AppCompatImageView ivShare;

    public final AppCompatImageView ivUpvote;

    public final AppCompatImageView ivDownvote;

    public final ConstraintLayout rootLayout;

    public ClawChatItemBinding(ConstraintLayout p0, View p1, AppCompatImageView p2, AppCompatImageView p3, AppCompatImageView p4, CardView p5, View p6, AppCompatTextView p7, LinearLayoutCompat p8, AppCompatTextView p9, AppCompatTextView p10, AppCompatTextView p11, AppCompatTextView p12) {
        this.rootView = p0;
        this.background = p1;
        this.close = p2;
        this.ivDiamond = p3;
        this.ivStars = p4;
        this.paySuccessContent = p5;
        this.paySuccessLine = p6;
        this.pointAmount = p7;
        this.pointArea = p8;
        this.subConfirm = p9;
        this.title = p10;
        this.tvGiftPoint = p11;
        this.tvLater = p12;
        this.ivBack = p4;
        this.channelArea = p8;
        this.tvSingleModel = p7;
        this.tvError = p10;
        this.answerLoading = p1;
        this.chatFragmentContainer = null;
        this.ivArrow = null;
        this.ivHistory = null;
        this.ivNewChat = null;
        this.ivSingleModel = null;
        this.llMultiModel = null;
        this.llSingleModel = null;
        this.statusBar = null;
        this.badgeBg = null;
        this.badgeBox = null;
        this.badgeIcon = null;
        this.bgView = null;
        this.contextBox = null;
        this.ivModelLogo = null;
        this.llTop = null;
        this.modelInfo = null;
        this.modelName = null;
        this.price = null;
        this.tvUseCount = null;
        this.btnNext = null;
        this.flNext = null;
        this.llChildAiImg = null;
        this.llChildNetSearch = null;
        this.llChildSolveProblem = null;
        this.llChildTrans = null;
        this.llMiddle = null;
        this.llPdf = null;
        this.tvIndicatorInfo = null;
        this.viewAnchor = null;
        this.llContent = null;
        this.llFileCards = null;
        this.mediaList = null;
        this.llNotice = null;
        this.ivError = null;
        this.llBottomOperate = null;
        this.ivCopy = null;
        this.ivShare = null;
        this.ivUpvote = null;
        this.ivDownvote = null;
        this.rootLayout = null;
    }

    public ClawChatItemBinding(ConstraintLayout p0, LinearLayoutCompat p1, FrameLayout p2, AppCompatImageView p3, AppCompatImageView p4, AppCompatImageView p5, AppCompatImageView p6, ShapeableImageView p7, LinearLayout p8, LinearLayout p9, ConstraintLayout p10, StatusBar p11, AppCompatTextView p12) {
        this.rootView = p0;
        this.channelArea = p1;
        this.chatFragmentContainer = p2;
        this.ivArrow = p3;
        this.ivBack = p4;
        this.ivHistory = p5;
        this.ivNewChat = p6;
        this.ivSingleModel = p7;
        this.llMultiModel = p8;
        this.llSingleModel = p9;
        this.statusBar = p11;
        this.tvSingleModel = p12;
        this.answerLoading = p10;
        this.background = null;
        this.close = null;
        this.ivDiamond = null;
        this.ivStars = null;
        this.paySuccessContent = null;
        this.paySuccessLine = null;
        this.pointAmount = null;
        this.pointArea = null;
        this.subConfirm = null;
        this.title = null;
        this.tvGiftPoint = null;
        this.tvLater = null;
        this.badgeBg = null;
        this.badgeBox = null;
        this.badgeIcon = null;
        this.bgView = null;
        this.contextBox = null;
        this.ivModelLogo = null;
        this.llTop = null;
        this.modelInfo = null;
        this.modelName = null;
        this.price = null;
        this.tvUseCount = null;
        this.btnNext = null;
        this.flNext = null;
        this.llChildAiImg = null;
        this.llChildNetSearch = null;
        this.llChildSolveProblem = null;
        this.llChildTrans = null;
        this.llMiddle = null;
        this.llPdf = null;
        this.tvIndicatorInfo = null;
        this.viewAnchor = null;
        this.llContent = null;
        this.llFileCards = null;
        this.mediaList = null;
        this.llNotice = null;
        this.tvError = null;
        this.ivError = null;
        this.llBottomOperate = null;
        this.ivCopy = null;
        this.ivShare = null;
        this.ivUpvote = null;
        this.ivDownvote = null;
        this.rootLayout = null;
    }

    public ClawChatItemBinding(ConstraintLayout p0, View p1, CardView p2, AppCompatImageView p3, View p4, LinearLayoutCompat p5, ConstraintLayout p6, AppCompatImageView p7, ConstraintLayout p8, SpanTvView p9, AppCompatTextView p10, AppCompatTextView p11, AppCompatTextView p12) {
        this.rootView = p0;
        this.badgeBg = p1;
        this.badgeBox = p2;
        this.badgeIcon = p3;
        this.bgView = p4;
        this.contextBox = p5;
        this.ivModelLogo = p7;
        this.llTop = p8;
        this.modelInfo = p9;
        this.modelName = p10;
        this.price = p11;
        this.tvUseCount = p12;
        this.ivDiamond = p3;
        this.tvGiftPoint = p10;
        this.tvLater = p11;
        this.subConfirm = p12;
        this.close = p7;
        this.channelArea = p5;
        this.answerLoading = p1;
        this.rootLayout = p6;
        this.background = null;
        this.ivStars = null;
        this.paySuccessContent = null;
        this.paySuccessLine = null;
        this.pointAmount = null;
        this.pointArea = null;
        this.title = null;
        this.chatFragmentContainer = null;
        this.ivArrow = null;
        this.ivBack = null;
        this.ivHistory = null;
        this.ivNewChat = null;
        this.ivSingleModel = null;
        this.llMultiModel = null;
        this.llSingleModel = null;
        this.statusBar = null;
        this.tvSingleModel = null;
        this.btnNext = null;
        this.flNext = null;
        this.llChildAiImg = null;
        this.llChildNetSearch = null;
        this.llChildSolveProblem = null;
        this.llChildTrans = null;
        this.llMiddle = null;
        this.llPdf = null;
        this.tvIndicatorInfo = null;
        this.viewAnchor = null;
        this.llContent = null;
        this.llFileCards = null;
        this.mediaList = null;
        this.llNotice = null;
        this.tvError = null;
        this.ivError = null;
        this.llBottomOperate = null;
        this.ivCopy = null;
        this.ivShare = null;
        this.ivUpvote = null;
        this.ivDownvote = null;
    }

    public ClawChatItemBinding(ConstraintLayout p0, AppCompatTextView p1, ConstraintLayout p2, FrameLayout p3, LinearLayout p4, LinearLayout p5, LinearLayout p6, LinearLayout p7, LinearLayout p8, LinearLayout p9, LinearLayout p10, AppCompatTextView p11, View p12) {
        this.rootView = p0;
        this.btnNext = p1;
        this.flNext = p3;
        this.llChildAiImg = p4;
        this.llChildNetSearch = p5;
        this.llChildSolveProblem = p6;
        this.llChildTrans = p7;
        this.llMiddle = p8;
        this.llPdf = p9;
        this.llTop = p10;
        this.tvIndicatorInfo = p11;
        this.viewAnchor = p12;
        this.chatFragmentContainer = p3;
        this.llMultiModel = p4;
        this.llSingleModel = p5;
        this.llContent = p6;
        this.llFileCards = p7;
        this.llNotice = p8;
        this.answerLoading = p2;
        this.llBottomOperate = p9;
        this.background = null;
        this.close = null;
        this.ivDiamond = null;
        this.ivStars = null;
        this.paySuccessContent = null;
        this.paySuccessLine = null;
        this.pointAmount = null;
        this.pointArea = null;
        this.subConfirm = null;
        this.title = null;
        this.tvGiftPoint = null;
        this.tvLater = null;
        this.channelArea = null;
        this.ivArrow = null;
        this.ivBack = null;
        this.ivHistory = null;
        this.ivNewChat = null;
        this.ivSingleModel = null;
        this.statusBar = null;
        this.tvSingleModel = null;
        this.badgeBg = null;
        this.badgeBox = null;
        this.badgeIcon = null;
        this.bgView = null;
        this.contextBox = null;
        this.ivModelLogo = null;
        this.modelInfo = null;
        this.modelName = null;
        this.price = null;
        this.tvUseCount = null;
        this.mediaList = null;
        this.tvError = null;
        this.ivError = null;
        this.ivCopy = null;
        this.ivShare = null;
        this.ivUpvote = null;
        this.ivDownvote = null;
        this.rootLayout = null;
    }

    private ClawChatItemBinding(ConstraintLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.background = (View) views[0];
        this.close = (AppCompatImageView) views[1];
        this.ivDiamond = (AppCompatImageView) views[2];
        this.ivStars = (AppCompatImageView) views[3];
        this.paySuccessContent = (CardView) views[4];
        this.paySuccessLine = (View) views[5];
        this.pointAmount = (AppCompatTextView) views[6];
        this.pointArea = (LinearLayoutCompat) views[7];
        this.subConfirm = (AppCompatTextView) views[8];
        this.title = (AppCompatTextView) views[9];
        this.tvGiftPoint = (AppCompatTextView) views[10];
        this.tvLater = (AppCompatTextView) views[11];
        this.channelArea = (LinearLayoutCompat) views[12];
        this.chatFragmentContainer = (FrameLayout) views[13];
        this.ivArrow = (AppCompatImageView) views[14];
        this.ivBack = (AppCompatImageView) views[15];
        this.ivHistory = (AppCompatImageView) views[16];
        this.ivNewChat = (AppCompatImageView) views[17];
        this.ivSingleModel = (ShapeableImageView) views[18];
        this.llMultiModel = (LinearLayout) views[19];
        this.llSingleModel = (LinearLayout) views[20];
        this.statusBar = (StatusBar) views[21];
        this.tvSingleModel = (AppCompatTextView) views[22];
        this.badgeBg = (View) views[23];
        this.badgeBox = (CardView) views[24];
        this.badgeIcon = (AppCompatImageView) views[25];
        this.bgView = (View) views[26];
        this.contextBox = (LinearLayoutCompat) views[27];
        this.ivModelLogo = (AppCompatImageView) views[28];
        this.llTop = (View) views[29];
        this.modelInfo = (SpanTvView) views[30];
        this.modelName = (AppCompatTextView) views[31];
        this.price = (AppCompatTextView) views[32];
        this.tvUseCount = (AppCompatTextView) views[33];
        this.btnNext = (AppCompatTextView) views[34];
        this.flNext = (FrameLayout) views[35];
        this.llChildAiImg = (LinearLayout) views[36];
        this.llChildNetSearch = (LinearLayout) views[37];
        this.llChildSolveProblem = (LinearLayout) views[38];
        this.llChildTrans = (LinearLayout) views[39];
        this.llMiddle = (LinearLayout) views[40];
        this.llPdf = (LinearLayout) views[41];
        this.tvIndicatorInfo = (AppCompatTextView) views[42];
        this.viewAnchor = (View) views[43];
        this.llContent = (LinearLayout) views[44];
        this.llFileCards = (LinearLayout) views[45];
        this.mediaList = (FileRecyclerView) views[46];
        this.llNotice = (LinearLayout) views[47];
        this.tvError = (AppCompatTextView) views[48];
        this.answerLoading = (View) views[49];
        this.ivError = (AppCompatImageView) views[50];
        this.llBottomOperate = (LinearLayout) views[51];
        this.ivCopy = (AppCompatImageView) views[52];
        this.ivShare = (AppCompatImageView) views[53];
        this.ivUpvote = (AppCompatImageView) views[54];
        this.ivDownvote = (AppCompatImageView) views[55];
        this.rootLayout = (ConstraintLayout) views[56];
    }

    @NonNull
    public static ClawChatItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClawChatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.claw_chat_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClawChatItemBinding bind(@NonNull View rootView) {
        Object[] views = new Object[57];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.background);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.background)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.close);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.close)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.ivDiamond);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivDiamond)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.ivStars);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivStars)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.paySuccessContent);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.paySuccessContent)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.paySuccessLine);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.paySuccessLine)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.pointAmount);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pointAmount)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.pointArea);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pointArea)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.subConfirm);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.subConfirm)));
        }
        views[9] = ViewBindings.findChildViewById(rootView, R.id.title);
        if (views[9] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title)));
        }
        views[10] = ViewBindings.findChildViewById(rootView, R.id.tvGiftPoint);
        if (views[10] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvGiftPoint)));
        }
        views[11] = ViewBindings.findChildViewById(rootView, R.id.tvLater);
        if (views[11] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvLater)));
        }
        views[12] = ViewBindings.findChildViewById(rootView, R.id.channelArea);
        if (views[12] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.channelArea)));
        }
        views[13] = ViewBindings.findChildViewById(rootView, R.id.chatFragmentContainer);
        if (views[13] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.chatFragmentContainer)));
        }
        views[14] = ViewBindings.findChildViewById(rootView, R.id.ivArrow);
        if (views[14] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivArrow)));
        }
        views[15] = ViewBindings.findChildViewById(rootView, R.id.ivBack);
        if (views[15] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivBack)));
        }
        views[16] = ViewBindings.findChildViewById(rootView, R.id.ivHistory);
        if (views[16] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivHistory)));
        }
        views[17] = ViewBindings.findChildViewById(rootView, R.id.ivNewChat);
        if (views[17] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivNewChat)));
        }
        views[18] = ViewBindings.findChildViewById(rootView, R.id.ivSingleModel);
        if (views[18] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivSingleModel)));
        }
        views[19] = ViewBindings.findChildViewById(rootView, R.id.llMultiModel);
        if (views[19] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llMultiModel)));
        }
        views[20] = ViewBindings.findChildViewById(rootView, R.id.llSingleModel);
        if (views[20] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llSingleModel)));
        }
        views[21] = ViewBindings.findChildViewById(rootView, R.id.statusBar);
        if (views[21] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.statusBar)));
        }
        views[22] = ViewBindings.findChildViewById(rootView, R.id.tvSingleModel);
        if (views[22] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvSingleModel)));
        }
        views[23] = ViewBindings.findChildViewById(rootView, R.id.badgeBg);
        if (views[23] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.badgeBg)));
        }
        views[24] = ViewBindings.findChildViewById(rootView, R.id.badgeBox);
        if (views[24] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.badgeBox)));
        }
        views[25] = ViewBindings.findChildViewById(rootView, R.id.badgeIcon);
        if (views[25] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.badgeIcon)));
        }
        views[26] = ViewBindings.findChildViewById(rootView, R.id.bgView);
        if (views[26] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.bgView)));
        }
        views[27] = ViewBindings.findChildViewById(rootView, R.id.contextBox);
        if (views[27] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.contextBox)));
        }
        views[28] = ViewBindings.findChildViewById(rootView, R.id.ivModelLogo);
        if (views[28] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivModelLogo)));
        }
        views[29] = ViewBindings.findChildViewById(rootView, R.id.llTop);
        if (views[29] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llTop)));
        }
        views[30] = ViewBindings.findChildViewById(rootView, R.id.modelInfo);
        if (views[30] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.modelInfo)));
        }
        views[31] = ViewBindings.findChildViewById(rootView, R.id.modelName);
        if (views[31] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.modelName)));
        }
        views[32] = ViewBindings.findChildViewById(rootView, R.id.price);
        if (views[32] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.price)));
        }
        views[33] = ViewBindings.findChildViewById(rootView, R.id.tvUseCount);
        if (views[33] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvUseCount)));
        }
        views[34] = ViewBindings.findChildViewById(rootView, R.id.btnNext);
        if (views[34] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnNext)));
        }
        views[35] = ViewBindings.findChildViewById(rootView, R.id.flNext);
        if (views[35] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.flNext)));
        }
        views[36] = ViewBindings.findChildViewById(rootView, R.id.llChildAiImg);
        if (views[36] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llChildAiImg)));
        }
        views[37] = ViewBindings.findChildViewById(rootView, R.id.llChildNetSearch);
        if (views[37] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llChildNetSearch)));
        }
        views[38] = ViewBindings.findChildViewById(rootView, R.id.llChildSolveProblem);
        if (views[38] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llChildSolveProblem)));
        }
        views[39] = ViewBindings.findChildViewById(rootView, R.id.llChildTrans);
        if (views[39] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llChildTrans)));
        }
        views[40] = ViewBindings.findChildViewById(rootView, R.id.llMiddle);
        if (views[40] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llMiddle)));
        }
        views[41] = ViewBindings.findChildViewById(rootView, R.id.llPdf);
        if (views[41] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llPdf)));
        }
        views[42] = ViewBindings.findChildViewById(rootView, R.id.tvIndicatorInfo);
        if (views[42] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvIndicatorInfo)));
        }
        views[43] = ViewBindings.findChildViewById(rootView, R.id.viewAnchor);
        if (views[43] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewAnchor)));
        }
        views[44] = ViewBindings.findChildViewById(rootView, R.id.llContent);
        if (views[44] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llContent)));
        }
        views[45] = ViewBindings.findChildViewById(rootView, R.id.llFileCards);
        if (views[45] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llFileCards)));
        }
        views[46] = ViewBindings.findChildViewById(rootView, R.id.mediaList);
        if (views[46] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.mediaList)));
        }
        views[47] = ViewBindings.findChildViewById(rootView, R.id.llNotice);
        if (views[47] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llNotice)));
        }
        views[48] = ViewBindings.findChildViewById(rootView, R.id.tvError);
        if (views[48] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvError)));
        }
        views[49] = ViewBindings.findChildViewById(rootView, R.id.answerLoading);
        if (views[49] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.answerLoading)));
        }
        views[50] = ViewBindings.findChildViewById(rootView, R.id.ivError);
        if (views[50] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivError)));
        }
        views[51] = ViewBindings.findChildViewById(rootView, R.id.llBottomOperate);
        if (views[51] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llBottomOperate)));
        }
        views[52] = ViewBindings.findChildViewById(rootView, R.id.ivCopy);
        if (views[52] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivCopy)));
        }
        views[53] = ViewBindings.findChildViewById(rootView, R.id.ivShare);
        if (views[53] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivShare)));
        }
        views[54] = ViewBindings.findChildViewById(rootView, R.id.ivUpvote);
        if (views[54] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivUpvote)));
        }
        views[55] = ViewBindings.findChildViewById(rootView, R.id.ivDownvote);
        if (views[55] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivDownvote)));
        }
        views[56] = ViewBindings.findChildViewById(rootView, R.id.rootLayout);
        if (views[56] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rootLayout)));
        }
        return new ClawChatItemBinding((ConstraintLayout) rootView, views);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
