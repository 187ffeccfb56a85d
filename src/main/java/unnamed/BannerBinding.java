package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/banner.xml, in the form the viewBinding generator gives.
 */
public final class BannerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView ratioLabel;

    @NonNull
    public final View ratioSample;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View lpContainer;

    @NonNull
    public final AppCompatTextView score;

    @NonNull
    public final View thinkLine;

    @NonNull
    public final AppCompatTextView contentText;

    @NonNull
    public final AppCompatTextView tvWebRefer;

    @NonNull
    public final AppCompatTextView tvThinkState;

    @NonNull
    public final View shareBox;

    @NonNull
    public final AppCompatTextView tvThinkLoadingArea;

    @NonNull
    public final AppCompatImageView ivSelector;

    @NonNull
    public final AppCompatImageView ivShareFold;

    @NonNull
    public final AppCompatTextView tvModuleName;

    @NonNull
    public final AppCompatImageView ivModuleIcon;

    @NonNull
    public final View contentBox;

    @NonNull
    public final View thinkContentArea;

    @NonNull
    public final AppCompatTextView tvEvaluation;

    @NonNull
    public final View recommendSeal;

    @NonNull
    public final View loadingAnimation;

    @NonNull
    public final View sourceLayout;

    @NonNull
    public final View expandArrow;

    @NonNull
    public final View progressPanel;

    @NonNull
    public final View actionPanel;

    @NonNull
    public final View indicatorView;

    @NonNull
    public final View actionButton;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final View voiceIcon;

    @NonNull
    public final View imageButton;

    @NonNull
    public final View voteAnimation;

    @NonNull
    public final View voteButton;

    @NonNull
    public final View statusText;

    @NonNull
    public final View voiceStatus;

    private BannerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView ratioLabel, @NonNull View ratioSample, @NonNull ConstraintLayout rootLayout, @NonNull View lpContainer, @NonNull AppCompatTextView score, @NonNull View thinkLine, @NonNull AppCompatTextView contentText, @NonNull AppCompatTextView tvWebRefer, @NonNull AppCompatTextView tvThinkState, @NonNull View shareBox, @NonNull AppCompatTextView tvThinkLoadingArea, @NonNull AppCompatImageView ivSelector, @NonNull AppCompatImageView ivShareFold, @NonNull AppCompatTextView tvModuleName, @NonNull AppCompatImageView ivModuleIcon, @NonNull View contentBox, @NonNull View thinkContentArea, @NonNull AppCompatTextView tvEvaluation, @NonNull View recommendSeal, @NonNull View loadingAnimation, @NonNull View sourceLayout, @NonNull View expandArrow, @NonNull View progressPanel, @NonNull View actionPanel, @NonNull View indicatorView, @NonNull View actionButton, @NonNull View bottomDivider, @NonNull View voiceIcon, @NonNull View imageButton, @NonNull View voteAnimation, @NonNull View voteButton, @NonNull View statusText, @NonNull View voiceStatus) {
        this.rootView = rootView;
        this.ratioLabel = ratioLabel;
        this.ratioSample = ratioSample;
        this.rootLayout = rootLayout;
        this.lpContainer = lpContainer;
        this.score = score;
        this.thinkLine = thinkLine;
        this.contentText = contentText;
        this.tvWebRefer = tvWebRefer;
        this.tvThinkState = tvThinkState;
        this.shareBox = shareBox;
        this.tvThinkLoadingArea = tvThinkLoadingArea;
        this.ivSelector = ivSelector;
        this.ivShareFold = ivShareFold;
        this.tvModuleName = tvModuleName;
        this.ivModuleIcon = ivModuleIcon;
        this.contentBox = contentBox;
        this.thinkContentArea = thinkContentArea;
        this.tvEvaluation = tvEvaluation;
        this.recommendSeal = recommendSeal;
        this.loadingAnimation = loadingAnimation;
        this.sourceLayout = sourceLayout;
        this.expandArrow = expandArrow;
        this.progressPanel = progressPanel;
        this.actionPanel = actionPanel;
        this.indicatorView = indicatorView;
        this.actionButton = actionButton;
        this.bottomDivider = bottomDivider;
        this.voiceIcon = voiceIcon;
        this.imageButton = imageButton;
        this.voteAnimation = voteAnimation;
        this.voteButton = voteButton;
        this.statusText = statusText;
        this.voiceStatus = voiceStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.ratioLabel;
            AppCompatTextView ratioLabel = ViewBindings.findChildViewById(rootView, id);
            if (ratioLabel == null) {
                break missingId;
            }
            id = R.id.ratioSample;
            View ratioSample = ViewBindings.findChildViewById(rootView, id);
            if (ratioSample == null) {
                break missingId;
            }
            id = R.id.rootLayout;
            ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootLayout == null) {
                break missingId;
            }
            id = R.id.lpContainer;
            View lpContainer = ViewBindings.findChildViewById(rootView, id);
            if (lpContainer == null) {
                break missingId;
            }
            id = R.id.score;
            AppCompatTextView score = ViewBindings.findChildViewById(rootView, id);
            if (score == null) {
                break missingId;
            }
            id = R.id.thinkLine;
            View thinkLine = ViewBindings.findChildViewById(rootView, id);
            if (thinkLine == null) {
                break missingId;
            }
            id = R.id.contentText;
            AppCompatTextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }
            id = R.id.tvWebRefer;
            AppCompatTextView tvWebRefer = ViewBindings.findChildViewById(rootView, id);
            if (tvWebRefer == null) {
                break missingId;
            }
            id = R.id.tvThinkState;
            AppCompatTextView tvThinkState = ViewBindings.findChildViewById(rootView, id);
            if (tvThinkState == null) {
                break missingId;
            }
            id = R.id.shareBox;
            View shareBox = ViewBindings.findChildViewById(rootView, id);
            if (shareBox == null) {
                break missingId;
            }
            id = R.id.tvThinkLoadingArea;
            AppCompatTextView tvThinkLoadingArea = ViewBindings.findChildViewById(rootView, id);
            if (tvThinkLoadingArea == null) {
                break missingId;
            }
            id = R.id.ivSelector;
            AppCompatImageView ivSelector = ViewBindings.findChildViewById(rootView, id);
            if (ivSelector == null) {
                break missingId;
            }
            id = R.id.ivShareFold;
            AppCompatImageView ivShareFold = ViewBindings.findChildViewById(rootView, id);
            if (ivShareFold == null) {
                break missingId;
            }
            id = R.id.tvModuleName;
            AppCompatTextView tvModuleName = ViewBindings.findChildViewById(rootView, id);
            if (tvModuleName == null) {
                break missingId;
            }
            id = R.id.ivModuleIcon;
            AppCompatImageView ivModuleIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivModuleIcon == null) {
                break missingId;
            }
            id = R.id.contentBox;
            View contentBox = ViewBindings.findChildViewById(rootView, id);
            if (contentBox == null) {
                break missingId;
            }
            id = R.id.thinkContentArea;
            View thinkContentArea = ViewBindings.findChildViewById(rootView, id);
            if (thinkContentArea == null) {
                break missingId;
            }
            id = R.id.tvEvaluation;
            AppCompatTextView tvEvaluation = ViewBindings.findChildViewById(rootView, id);
            if (tvEvaluation == null) {
                break missingId;
            }
            id = R.id.recommendSeal;
            View recommendSeal = ViewBindings.findChildViewById(rootView, id);
            if (recommendSeal == null) {
                break missingId;
            }
            id = R.id.loadingAnimation;
            View loadingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation == null) {
                break missingId;
            }
            id = R.id.sourceLayout;
            View sourceLayout = ViewBindings.findChildViewById(rootView, id);
            if (sourceLayout == null) {
                break missingId;
            }
            id = R.id.expandArrow;
            View expandArrow = ViewBindings.findChildViewById(rootView, id);
            if (expandArrow == null) {
                break missingId;
            }
            id = R.id.progressPanel;
            View progressPanel = ViewBindings.findChildViewById(rootView, id);
            if (progressPanel == null) {
                break missingId;
            }
            id = R.id.actionPanel;
            View actionPanel = ViewBindings.findChildViewById(rootView, id);
            if (actionPanel == null) {
                break missingId;
            }
            id = R.id.indicatorView;
            View indicatorView = ViewBindings.findChildViewById(rootView, id);
            if (indicatorView == null) {
                break missingId;
            }
            id = R.id.actionButton;
            View actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.bottomDivider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }
            id = R.id.voiceIcon;
            View voiceIcon = ViewBindings.findChildViewById(rootView, id);
            if (voiceIcon == null) {
                break missingId;
            }
            id = R.id.imageButton;
            View imageButton = ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }
            id = R.id.voteAnimation;
            View voteAnimation = ViewBindings.findChildViewById(rootView, id);
            if (voteAnimation == null) {
                break missingId;
            }
            id = R.id.voteButton;
            View voteButton = ViewBindings.findChildViewById(rootView, id);
            if (voteButton == null) {
                break missingId;
            }
            id = R.id.statusText;
            View statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            id = R.id.voiceStatus;
            View voiceStatus = ViewBindings.findChildViewById(rootView, id);
            if (voiceStatus == null) {
                break missingId;
            }
            return new BannerBinding((ConstraintLayout) rootView, ratioLabel, ratioSample, rootLayout, lpContainer, score, thinkLine, contentText, tvWebRefer, tvThinkState, shareBox, tvThinkLoadingArea, ivSelector, ivShareFold, tvModuleName, ivModuleIcon, contentBox, thinkContentArea, tvEvaluation, recommendSeal, loadingAnimation, sourceLayout, expandArrow, progressPanel, actionPanel, indicatorView, actionButton, bottomDivider, voiceIcon, imageButton, voteAnimation, voteButton, statusText, voiceStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
