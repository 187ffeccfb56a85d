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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_answer.xml, in the form the viewBinding generator gives.
 */
public final class ItemAnswerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvModelName;

    @NonNull
    public final FrameLayout flFileArea;

    @NonNull
    public final AppCompatTextView tvImageSize;

    @NonNull
    public final FrameLayout flFileImages;

    @NonNull
    public final AppCompatTextView tvAskTitle;

    @NonNull
    public final AppCompatImageView ivGreatSealImg;

    @NonNull
    public final AppCompatTextView tvWebRefer;

    @NonNull
    public final View thinkArea;

    @NonNull
    public final AppCompatTextView tvThinkingTime;

    @NonNull
    public final View thinkIcon;

    @NonNull
    public final AppCompatTextView thinkContent;

    @NonNull
    public final AppCompatTextView tvContent;

    @NonNull
    public final AppCompatTextView score;

    @NonNull
    public final AppCompatTextView tvScoreReason;

    @NonNull
    public final RecyclerView llFileList;

    @NonNull
    public final AppCompatTextView tvThinkTime;

    @NonNull
    public final AppCompatTextView tvThinkContent;

    @NonNull
    public final AppCompatTextView tvAnswer;

    @NonNull
    public final AppCompatImageView ivModelIcon;

    @NonNull
    public final AppCompatTextView tvModelTitle;

    @NonNull
    public final AppCompatImageView ivThinkIcon;

    private ItemAnswerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvModelName, @NonNull FrameLayout flFileArea, @NonNull AppCompatTextView tvImageSize, @NonNull FrameLayout flFileImages, @NonNull AppCompatTextView tvAskTitle, @NonNull AppCompatImageView ivGreatSealImg, @NonNull AppCompatTextView tvWebRefer, @NonNull View thinkArea, @NonNull AppCompatTextView tvThinkingTime, @NonNull View thinkIcon, @NonNull AppCompatTextView thinkContent, @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView score, @NonNull AppCompatTextView tvScoreReason, @NonNull RecyclerView llFileList, @NonNull AppCompatTextView tvThinkTime, @NonNull AppCompatTextView tvThinkContent, @NonNull AppCompatTextView tvAnswer, @NonNull AppCompatImageView ivModelIcon, @NonNull AppCompatTextView tvModelTitle, @NonNull AppCompatImageView ivThinkIcon) {
        this.rootView = rootView;
        this.tvModelName = tvModelName;
        this.flFileArea = flFileArea;
        this.tvImageSize = tvImageSize;
        this.flFileImages = flFileImages;
        this.tvAskTitle = tvAskTitle;
        this.ivGreatSealImg = ivGreatSealImg;
        this.tvWebRefer = tvWebRefer;
        this.thinkArea = thinkArea;
        this.tvThinkingTime = tvThinkingTime;
        this.thinkIcon = thinkIcon;
        this.thinkContent = thinkContent;
        this.tvContent = tvContent;
        this.score = score;
        this.tvScoreReason = tvScoreReason;
        this.llFileList = llFileList;
        this.tvThinkTime = tvThinkTime;
        this.tvThinkContent = tvThinkContent;
        this.tvAnswer = tvAnswer;
        this.ivModelIcon = ivModelIcon;
        this.tvModelTitle = tvModelTitle;
        this.ivThinkIcon = ivThinkIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAnswerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAnswerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_answer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAnswerBinding bind(@NonNull View rootView) {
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
            id = R.id.tvImageSize;
            AppCompatTextView tvImageSize = ViewBindings.findChildViewById(rootView, id);
            if (tvImageSize == null) {
                break missingId;
            }
            id = R.id.flFileImages;
            FrameLayout flFileImages = ViewBindings.findChildViewById(rootView, id);
            if (flFileImages == null) {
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
            id = R.id.tvThinkingTime;
            AppCompatTextView tvThinkingTime = ViewBindings.findChildViewById(rootView, id);
            if (tvThinkingTime == null) {
                break missingId;
            }
            id = R.id.thinkIcon;
            View thinkIcon = ViewBindings.findChildViewById(rootView, id);
            if (thinkIcon == null) {
                break missingId;
            }
            id = R.id.thinkContent;
            AppCompatTextView thinkContent = ViewBindings.findChildViewById(rootView, id);
            if (thinkContent == null) {
                break missingId;
            }
            id = R.id.tvContent;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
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
            id = R.id.llFileList;
            RecyclerView llFileList = ViewBindings.findChildViewById(rootView, id);
            if (llFileList == null) {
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
            id = R.id.ivModelIcon;
            AppCompatImageView ivModelIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivModelIcon == null) {
                break missingId;
            }
            id = R.id.tvModelTitle;
            AppCompatTextView tvModelTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvModelTitle == null) {
                break missingId;
            }
            id = R.id.ivThinkIcon;
            AppCompatImageView ivThinkIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivThinkIcon == null) {
                break missingId;
            }
            return new ItemAnswerBinding((ConstraintLayout) rootView, tvModelName, flFileArea, tvImageSize, flFileImages, tvAskTitle, ivGreatSealImg, tvWebRefer, thinkArea, tvThinkingTime, thinkIcon, thinkContent, tvContent, score, tvScoreReason, llFileList, tvThinkTime, tvThinkContent, tvAnswer, ivModelIcon, tvModelTitle, ivThinkIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
