package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.widget.HorizontalProgressView;
import per.wsj.library.AndRatingBar;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ModelScopeBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final ConstraintLayout clScrollView;

    public final HorizontalProgressView correlationBar;

    public final HorizontalProgressView exactBar;

    public final HorizontalProgressView fluencyBar;

    public final HorizontalProgressView fullBar;

    public final AppCompatImageView ivClose;

    public final LottieAnimationView ivPraise;

    public final AppCompatImageView ivTrample;

    public final AndRatingBar ratingBar;

    public final AppCompatImageView roundGreat;

    public final NestedScrollView scrollTextView;

    public final TabLayout tabLayout;

    public final AppCompatTextView tvCorrelationNumber;

    public final AppCompatTextView tvExactNumber;

    public final AppCompatTextView tvFluencyNumber;

    public final AppCompatTextView tvFullNumber;

    public final AppCompatTextView tvRatingNum;

    public final AppCompatTextView tvScopeDetail;

    public ModelScopeBinding(FrameLayout p0, ConstraintLayout p1, HorizontalProgressView p2, HorizontalProgressView p3, HorizontalProgressView p4, HorizontalProgressView p5, AppCompatImageView p6, LottieAnimationView p7, AppCompatImageView p8, AndRatingBar p9, AppCompatImageView p10, NestedScrollView p11, TabLayout p12, AppCompatTextView p13, AppCompatTextView p14, AppCompatTextView p15, AppCompatTextView p16, AppCompatTextView p17, AppCompatTextView p18) {
        this.rootView = p0;
        this.clScrollView = p1;
        this.correlationBar = p2;
        this.exactBar = p3;
        this.fluencyBar = p4;
        this.fullBar = p5;
        this.ivClose = p6;
        this.ivPraise = p7;
        this.ivTrample = p8;
        this.ratingBar = p9;
        this.roundGreat = p10;
        this.scrollTextView = p11;
        this.tabLayout = p12;
        this.tvCorrelationNumber = p13;
        this.tvExactNumber = p14;
        this.tvFluencyNumber = p15;
        this.tvFullNumber = p16;
        this.tvRatingNum = p17;
        this.tvScopeDetail = p18;
    }

    private ModelScopeBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.clScrollView = (ConstraintLayout) views[0];
        this.correlationBar = (HorizontalProgressView) views[1];
        this.exactBar = (HorizontalProgressView) views[2];
        this.fluencyBar = (HorizontalProgressView) views[3];
        this.fullBar = (HorizontalProgressView) views[4];
        this.ivClose = (AppCompatImageView) views[5];
        this.ivPraise = (LottieAnimationView) views[6];
        this.ivTrample = (AppCompatImageView) views[7];
        this.ratingBar = (AndRatingBar) views[8];
        this.roundGreat = (AppCompatImageView) views[9];
        this.scrollTextView = (NestedScrollView) views[10];
        this.tabLayout = (TabLayout) views[11];
        this.tvCorrelationNumber = (AppCompatTextView) views[12];
        this.tvExactNumber = (AppCompatTextView) views[13];
        this.tvFluencyNumber = (AppCompatTextView) views[14];
        this.tvFullNumber = (AppCompatTextView) views[15];
        this.tvRatingNum = (AppCompatTextView) views[16];
        this.tvScopeDetail = (AppCompatTextView) views[17];
    }

    @NonNull
    public static ModelScopeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModelScopeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.model_scope, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModelScopeBinding bind(@NonNull View rootView) {
        Object[] views = new Object[18];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.clScrollView);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.clScrollView)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.correlationBar);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.correlationBar)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.exactBar);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.exactBar)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.fluencyBar);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fluencyBar)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.fullBar);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fullBar)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.ivClose);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClose)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.ivPraise);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivPraise)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.ivTrample);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivTrample)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.ratingBar);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ratingBar)));
        }
        views[9] = ViewBindings.findChildViewById(rootView, R.id.roundGreat);
        if (views[9] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.roundGreat)));
        }
        views[10] = ViewBindings.findChildViewById(rootView, R.id.scrollTextView);
        if (views[10] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.scrollTextView)));
        }
        views[11] = ViewBindings.findChildViewById(rootView, R.id.tabLayout);
        if (views[11] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tabLayout)));
        }
        views[12] = ViewBindings.findChildViewById(rootView, R.id.tvCorrelationNumber);
        if (views[12] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvCorrelationNumber)));
        }
        views[13] = ViewBindings.findChildViewById(rootView, R.id.tvExactNumber);
        if (views[13] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvExactNumber)));
        }
        views[14] = ViewBindings.findChildViewById(rootView, R.id.tvFluencyNumber);
        if (views[14] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvFluencyNumber)));
        }
        views[15] = ViewBindings.findChildViewById(rootView, R.id.tvFullNumber);
        if (views[15] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvFullNumber)));
        }
        views[16] = ViewBindings.findChildViewById(rootView, R.id.tvRatingNum);
        if (views[16] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvRatingNum)));
        }
        views[17] = ViewBindings.findChildViewById(rootView, R.id.tvScopeDetail);
        if (views[17] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvScopeDetail)));
        }
        return new ModelScopeBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
