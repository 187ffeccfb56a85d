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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/share_model_item.xml, in the form the viewBinding generator gives.
 */
public final class ShareModelItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvModelName;

    @NonNull
    public final FrameLayout flFileArea;

    @NonNull
    public final LinearLayout llFileArea;

    @NonNull
    public final AppCompatTextView tvAskTitle;

    @NonNull
    public final AppCompatImageView ivGreatSealImg;

    @NonNull
    public final AppCompatTextView tvWebRefer;

    @NonNull
    public final View thinkArea;

    @NonNull
    public final AppCompatTextView tvThinkTime;

    @NonNull
    public final AppCompatTextView tvThinkContent;

    @NonNull
    public final AppCompatTextView tvAnswer;

    @NonNull
    public final AppCompatTextView score;

    @NonNull
    public final AppCompatTextView tvScoreReason;

    private ShareModelItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvModelName, @NonNull FrameLayout flFileArea, @NonNull LinearLayout llFileArea, @NonNull AppCompatTextView tvAskTitle, @NonNull AppCompatImageView ivGreatSealImg, @NonNull AppCompatTextView tvWebRefer, @NonNull View thinkArea, @NonNull AppCompatTextView tvThinkTime, @NonNull AppCompatTextView tvThinkContent, @NonNull AppCompatTextView tvAnswer, @NonNull AppCompatTextView score, @NonNull AppCompatTextView tvScoreReason) {
        this.rootView = rootView;
        this.tvModelName = tvModelName;
        this.flFileArea = flFileArea;
        this.llFileArea = llFileArea;
        this.tvAskTitle = tvAskTitle;
        this.ivGreatSealImg = ivGreatSealImg;
        this.tvWebRefer = tvWebRefer;
        this.thinkArea = thinkArea;
        this.tvThinkTime = tvThinkTime;
        this.tvThinkContent = tvThinkContent;
        this.tvAnswer = tvAnswer;
        this.score = score;
        this.tvScoreReason = tvScoreReason;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareModelItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareModelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.share_model_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareModelItemBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.tvModelName;
            AppCompatTextView tvModelName = ViewBindings.findChildViewById(rootView, id);
            if (tvModelName == null) {
                break missingId;
            }
            id = R.id.flFileArea;
            FrameLayout flFileArea = ViewBindings.findChildViewById(rootView, id);
            if (flFileArea == null) {
                break missingId;
            }
            id = R.id.llFileArea;
            LinearLayout llFileArea = ViewBindings.findChildViewById(rootView, id);
            if (llFileArea == null) {
                break missingId;
            }
            id = R.id.tvAskTitle;
            AppCompatTextView tvAskTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAskTitle == null) {
                break missingId;
            }
            id = R.id.ivGreatSealImg;
            AppCompatImageView ivGreatSealImg = ViewBindings.findChildViewById(rootView, id);
            if (ivGreatSealImg == null) {
                break missingId;
            }
            id = R.id.tvWebRefer;
            AppCompatTextView tvWebRefer = ViewBindings.findChildViewById(rootView, id);
            if (tvWebRefer == null) {
                break missingId;
            }
            id = R.id.thinkArea;
            View thinkArea = ViewBindings.findChildViewById(rootView, id);
            if (thinkArea == null) {
                break missingId;
            }
            id = R.id.tvThinkTime;
            AppCompatTextView tvThinkTime = ViewBindings.findChildViewById(rootView, id);
            if (tvThinkTime == null) {
                break missingId;
            }
            id = R.id.tvThinkContent;
            AppCompatTextView tvThinkContent = ViewBindings.findChildViewById(rootView, id);
            if (tvThinkContent == null) {
                break missingId;
            }
            id = R.id.tvAnswer;
            AppCompatTextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
            if (tvAnswer == null) {
                break missingId;
            }
            id = R.id.score;
            AppCompatTextView score = ViewBindings.findChildViewById(rootView, id);
            if (score == null) {
                break missingId;
            }
            id = R.id.tvScoreReason;
            AppCompatTextView tvScoreReason = ViewBindings.findChildViewById(rootView, id);
            if (tvScoreReason == null) {
                break missingId;
            }
            return new ShareModelItemBinding((ConstraintLayout) rootView, tvModelName, flFileArea, llFileArea, tvAskTitle, ivGreatSealImg, tvWebRefer, thinkArea, tvThinkTime, tvThinkContent, tvAnswer, score, tvScoreReason);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
