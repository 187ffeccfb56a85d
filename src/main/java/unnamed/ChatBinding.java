package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.business.aippt.view.PptChipBar;
import com.solrodor.kmzs.widget.CommInputView;
import com.talmevan.kitcommon.widget.StatusBar;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ChatBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final View bgMask;

    public final ConstraintLayout bottomArea;

    public final RecyclerView chatList;

    public final PptChipBar chipBar;

    public final CommInputView commInputView;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivHistory;

    public final AppCompatImageView ivNew;

    public final ConstraintLayout rootLayout;

    public final StatusBar statusBar;

    public final ConstraintLayout titleBar;

    public final FrameLayout toBottom;

    public final AppCompatTextView tvTitle;

    public final AppCompatTextView hintText;

    public final ProgressBar progressBar;

    public final AppCompatTextView metaText;

    public final View pointsHint;

    public final View actionLayout;

    public final View retryLayout;

    public final View actionText;

    public final LottieAnimationView loadingView;

    public final View content;

    public final AppCompatTextView marker;

    public final View middle;

    public final View time;

    public final AppCompatTextView label;

    public final View prev;

    public final View count;

    public final View mark;

    public final ProgressBar progress;

    public final AppCompatTextView subtitle;

    public final AppCompatTextView action;

    public final AppCompatTextView detail;

    public final View sealView;

    public final AppCompatImageView sealIcon;

    public final LinearLayoutCompat topLoading;

    public final LottieAnimationView loading;

    public final AppCompatImageView ivControl;

    public final AppCompatImageView ivPin;

    public ChatBinding(ConstraintLayout p0, View p1, ConstraintLayout p2, RecyclerView p3, PptChipBar p4, CommInputView p5, AppCompatImageView p6, AppCompatImageView p7, AppCompatImageView p8, ConstraintLayout p9, StatusBar p10, ConstraintLayout p11, FrameLayout p12, AppCompatTextView p13) {
        this.rootView = p0;
        this.bgMask = p1;
        this.bottomArea = p2;
        this.chatList = p3;
        this.chipBar = p4;
        this.commInputView = p5;
        this.ivBack = p6;
        this.ivHistory = p7;
        this.ivNew = p8;
        this.rootLayout = p9;
        this.statusBar = p10;
        this.titleBar = p11;
        this.toBottom = p12;
        this.tvTitle = p13;
        this.hintText = null;
        this.pointsHint = null;
        this.actionLayout = null;
        this.retryLayout = null;
        this.progressBar = null;
        this.metaText = null;
        this.actionText = null;
        this.loadingView = null;
        this.content = null;
        this.marker = null;
        this.middle = null;
        this.time = null;
        this.label = null;
        this.prev = null;
        this.count = null;
        this.mark = null;
        this.progress = null;
        this.subtitle = null;
        this.action = null;
        this.detail = null;
        this.sealView = null;
        this.sealIcon = null;
        this.topLoading = null;
        this.loading = null;
        this.ivControl = null;
        this.ivPin = null;
    }

    private ChatBinding(ConstraintLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.bgMask = (View) views[0];
        this.bottomArea = (ConstraintLayout) views[1];
        this.chatList = (RecyclerView) views[2];
        this.chipBar = (PptChipBar) views[3];
        this.commInputView = (CommInputView) views[4];
        this.ivBack = (AppCompatImageView) views[5];
        this.ivHistory = (AppCompatImageView) views[6];
        this.ivNew = (AppCompatImageView) views[7];
        this.rootLayout = (ConstraintLayout) views[8];
        this.statusBar = (StatusBar) views[9];
        this.titleBar = (ConstraintLayout) views[10];
        this.toBottom = (FrameLayout) views[11];
        this.tvTitle = (AppCompatTextView) views[12];
        this.hintText = (AppCompatTextView) views[13];
        this.progressBar = (ProgressBar) views[14];
        this.metaText = (AppCompatTextView) views[15];
        this.pointsHint = (View) views[16];
        this.actionLayout = (View) views[17];
        this.retryLayout = (View) views[18];
        this.actionText = (View) views[19];
        this.loadingView = (LottieAnimationView) views[20];
        this.content = (View) views[21];
        this.marker = (AppCompatTextView) views[22];
        this.middle = (View) views[23];
        this.time = (View) views[24];
        this.label = (AppCompatTextView) views[25];
        this.prev = (View) views[26];
        this.count = (View) views[27];
        this.mark = (View) views[28];
        this.progress = (ProgressBar) views[29];
        this.subtitle = (AppCompatTextView) views[30];
        this.action = (AppCompatTextView) views[31];
        this.detail = (AppCompatTextView) views[32];
        this.sealView = (View) views[33];
        this.sealIcon = (AppCompatImageView) views[34];
        this.topLoading = (LinearLayoutCompat) views[35];
        this.loading = (LottieAnimationView) views[36];
        this.ivControl = (AppCompatImageView) views[37];
        this.ivPin = (AppCompatImageView) views[38];
    }

    @NonNull
    public static ChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatBinding bind(@NonNull View rootView) {
        Object[] views = new Object[39];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.bgMask);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.bgMask)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.bottomArea);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.bottomArea)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.chatList);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.chatList)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.chipBar);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.chipBar)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.commInputView);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.commInputView)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.ivBack);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivBack)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.ivHistory);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivHistory)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.ivNew);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivNew)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.rootLayout);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rootLayout)));
        }
        views[9] = ViewBindings.findChildViewById(rootView, R.id.statusBar);
        if (views[9] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.statusBar)));
        }
        views[10] = ViewBindings.findChildViewById(rootView, R.id.titleBar);
        if (views[10] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.titleBar)));
        }
        views[11] = ViewBindings.findChildViewById(rootView, R.id.toBottom);
        if (views[11] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.toBottom)));
        }
        views[12] = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
        if (views[12] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTitle)));
        }
        views[13] = ViewBindings.findChildViewById(rootView, R.id.hintText);
        if (views[13] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.hintText)));
        }
        views[14] = ViewBindings.findChildViewById(rootView, R.id.progressBar);
        if (views[14] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.progressBar)));
        }
        views[15] = ViewBindings.findChildViewById(rootView, R.id.metaText);
        if (views[15] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.metaText)));
        }
        views[16] = ViewBindings.findChildViewById(rootView, R.id.pointsHint);
        if (views[16] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pointsHint)));
        }
        views[17] = ViewBindings.findChildViewById(rootView, R.id.actionLayout);
        if (views[17] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.actionLayout)));
        }
        views[18] = ViewBindings.findChildViewById(rootView, R.id.retryLayout);
        if (views[18] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.retryLayout)));
        }
        views[19] = ViewBindings.findChildViewById(rootView, R.id.actionText);
        if (views[19] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.actionText)));
        }
        views[20] = ViewBindings.findChildViewById(rootView, R.id.loadingView);
        if (views[20] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.loadingView)));
        }
        views[21] = ViewBindings.findChildViewById(rootView, R.id.content);
        if (views[21] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.content)));
        }
        views[22] = ViewBindings.findChildViewById(rootView, R.id.marker);
        if (views[22] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.marker)));
        }
        views[23] = ViewBindings.findChildViewById(rootView, R.id.middle);
        if (views[23] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.middle)));
        }
        views[24] = ViewBindings.findChildViewById(rootView, R.id.time);
        if (views[24] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.time)));
        }
        views[25] = ViewBindings.findChildViewById(rootView, R.id.label);
        if (views[25] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.label)));
        }
        views[26] = ViewBindings.findChildViewById(rootView, R.id.prev);
        if (views[26] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.prev)));
        }
        views[27] = ViewBindings.findChildViewById(rootView, R.id.count);
        if (views[27] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.count)));
        }
        views[28] = ViewBindings.findChildViewById(rootView, R.id.mark);
        if (views[28] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.mark)));
        }
        views[29] = ViewBindings.findChildViewById(rootView, R.id.progress);
        if (views[29] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.progress)));
        }
        views[30] = ViewBindings.findChildViewById(rootView, R.id.subtitle);
        if (views[30] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.subtitle)));
        }
        views[31] = ViewBindings.findChildViewById(rootView, R.id.action);
        if (views[31] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.action)));
        }
        views[32] = ViewBindings.findChildViewById(rootView, R.id.detail);
        if (views[32] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.detail)));
        }
        views[33] = ViewBindings.findChildViewById(rootView, R.id.sealView);
        if (views[33] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.sealView)));
        }
        views[34] = ViewBindings.findChildViewById(rootView, R.id.sealIcon);
        if (views[34] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.sealIcon)));
        }
        views[35] = ViewBindings.findChildViewById(rootView, R.id.topLoading);
        if (views[35] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.topLoading)));
        }
        views[36] = ViewBindings.findChildViewById(rootView, R.id.loading);
        if (views[36] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.loading)));
        }
        views[37] = ViewBindings.findChildViewById(rootView, R.id.ivControl);
        if (views[37] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivControl)));
        }
        views[38] = ViewBindings.findChildViewById(rootView, R.id.ivPin);
        if (views[38] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivPin)));
        }
        return new ChatBinding((ConstraintLayout) rootView, views);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
