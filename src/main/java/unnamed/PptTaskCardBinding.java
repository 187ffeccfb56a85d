package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_aippt_task_card.xml (the PPT task card of the AI PPT chat), in the
 * form the viewBinding generator gives. hintText and metaText are the card's hint and meta lines
 * (tvHint, tvMeta) under the names PptTaskViewHolder reads.
 */
public final class PptTaskCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final LottieAnimationView loadingView;

    @NonNull
    public final AppCompatTextView tvSubtitle;

    @NonNull
    public final LinearLayoutCompat contentArea;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatTextView tvStatus;

    @NonNull
    public final AppCompatTextView tvMeta;

    @NonNull
    public final AppCompatTextView tvHint;

    @NonNull
    public final AppCompatTextView pointsHint;

    @NonNull
    public final AppCompatTextView actionButton;

    @NonNull
    public final LinearLayoutCompat actionLayout;

    @NonNull
    public final AppCompatTextView leftAction;

    @NonNull
    public final View actionDivider;

    @NonNull
    public final AppCompatTextView rightAction;

    @NonNull
    public final LinearLayoutCompat retryLayout;

    @NonNull
    public final AppCompatTextView actionText;

    @NonNull
    public final AppCompatTextView hintText;

    @NonNull
    public final AppCompatTextView metaText;

    private PptTaskCardBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvTitle, @NonNull LottieAnimationView loadingView, @NonNull AppCompatTextView tvSubtitle, @NonNull LinearLayoutCompat contentArea, @NonNull ProgressBar progressBar, @NonNull AppCompatTextView tvStatus, @NonNull AppCompatTextView tvMeta, @NonNull AppCompatTextView tvHint, @NonNull AppCompatTextView pointsHint, @NonNull AppCompatTextView actionButton, @NonNull LinearLayoutCompat actionLayout, @NonNull AppCompatTextView leftAction, @NonNull View actionDivider, @NonNull AppCompatTextView rightAction, @NonNull LinearLayoutCompat retryLayout, @NonNull AppCompatTextView actionText) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.loadingView = loadingView;
        this.tvSubtitle = tvSubtitle;
        this.contentArea = contentArea;
        this.progressBar = progressBar;
        this.tvStatus = tvStatus;
        this.tvMeta = tvMeta;
        this.tvHint = tvHint;
        this.pointsHint = pointsHint;
        this.actionButton = actionButton;
        this.actionLayout = actionLayout;
        this.leftAction = leftAction;
        this.actionDivider = actionDivider;
        this.rightAction = rightAction;
        this.retryLayout = retryLayout;
        this.actionText = actionText;
        this.hintText = tvHint;
        this.metaText = tvMeta;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PptTaskCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static PptTaskCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_aippt_task_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PptTaskCardBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.loadingView;
            LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.tvSubtitle;
            AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }
            id = R.id.contentArea;
            LinearLayoutCompat contentArea = ViewBindings.findChildViewById(rootView, id);
            if (contentArea == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.tvStatus;
            AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }
            id = R.id.tvMeta;
            AppCompatTextView tvMeta = ViewBindings.findChildViewById(rootView, id);
            if (tvMeta == null) {
                break missingId;
            }
            id = R.id.tvHint;
            AppCompatTextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }
            id = R.id.pointsHint;
            AppCompatTextView pointsHint = ViewBindings.findChildViewById(rootView, id);
            if (pointsHint == null) {
                break missingId;
            }
            id = R.id.actionButton;
            AppCompatTextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.actionLayout;
            LinearLayoutCompat actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }
            id = R.id.leftAction;
            AppCompatTextView leftAction = ViewBindings.findChildViewById(rootView, id);
            if (leftAction == null) {
                break missingId;
            }
            id = R.id.actionDivider;
            View actionDivider = ViewBindings.findChildViewById(rootView, id);
            if (actionDivider == null) {
                break missingId;
            }
            id = R.id.rightAction;
            AppCompatTextView rightAction = ViewBindings.findChildViewById(rootView, id);
            if (rightAction == null) {
                break missingId;
            }
            id = R.id.retryLayout;
            LinearLayoutCompat retryLayout = ViewBindings.findChildViewById(rootView, id);
            if (retryLayout == null) {
                break missingId;
            }
            id = R.id.actionText;
            AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }
            return new PptTaskCardBinding((ConstraintLayout) rootView, tvTitle, loadingView, tvSubtitle, contentArea, progressBar, tvStatus, tvMeta, tvHint, pointsHint, actionButton, actionLayout, leftAction, actionDivider, rightAction, retryLayout, actionText);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
