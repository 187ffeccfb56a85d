package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_layout.xml, in the form the viewBinding generator gives.
 */
public final class ItemLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View answerRoot;

    @NonNull
    public final View contentRoot;

    @NonNull
    public final View contentBox;

    @NonNull
    public final View iconImage;

    @NonNull
    public final View loadingAnimation;

    @NonNull
    public final View referenceRow;

    @NonNull
    public final View thinkRow;

    @NonNull
    public final View expandRow;

    @NonNull
    public final View thinkingTimeText;

    @NonNull
    public final View expandArrow;

    @NonNull
    public final View thinkToggleRow;

    @NonNull
    public final View thinkText;

    @NonNull
    public final View thinkSection;

    @NonNull
    public final View expandClickIcon;

    @NonNull
    public final View loadingIcon;

    @NonNull
    public final View thinkDivider;

    @NonNull
    public final View voteAnimation;

    @NonNull
    public final View voteButton;

    @NonNull
    public final View statusText;

    private ItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View answerRoot, @NonNull View contentRoot, @NonNull View contentBox, @NonNull View iconImage, @NonNull View loadingAnimation, @NonNull View referenceRow, @NonNull View thinkRow, @NonNull View expandRow, @NonNull View thinkingTimeText, @NonNull View expandArrow, @NonNull View thinkToggleRow, @NonNull View thinkText, @NonNull View thinkSection, @NonNull View expandClickIcon, @NonNull View loadingIcon, @NonNull View thinkDivider, @NonNull View voteAnimation, @NonNull View voteButton, @NonNull View statusText) {
        this.rootView = rootView;
        this.answerRoot = answerRoot;
        this.contentRoot = contentRoot;
        this.contentBox = contentBox;
        this.iconImage = iconImage;
        this.loadingAnimation = loadingAnimation;
        this.referenceRow = referenceRow;
        this.thinkRow = thinkRow;
        this.expandRow = expandRow;
        this.thinkingTimeText = thinkingTimeText;
        this.expandArrow = expandArrow;
        this.thinkToggleRow = thinkToggleRow;
        this.thinkText = thinkText;
        this.thinkSection = thinkSection;
        this.expandClickIcon = expandClickIcon;
        this.loadingIcon = loadingIcon;
        this.thinkDivider = thinkDivider;
        this.voteAnimation = voteAnimation;
        this.voteButton = voteButton;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLayoutBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.answerRoot;
            View answerRoot = ViewBindings.findChildViewById(rootView, id);
            if (answerRoot == null) {
                break missingId;
            }
            id = R.id.contentRoot;
            View contentRoot = ViewBindings.findChildViewById(rootView, id);
            if (contentRoot == null) {
                break missingId;
            }
            id = R.id.contentBox;
            View contentBox = ViewBindings.findChildViewById(rootView, id);
            if (contentBox == null) {
                break missingId;
            }
            id = R.id.iconImage;
            View iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = R.id.loadingAnimation;
            View loadingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation == null) {
                break missingId;
            }
            id = R.id.referenceRow;
            View referenceRow = ViewBindings.findChildViewById(rootView, id);
            if (referenceRow == null) {
                break missingId;
            }
            id = R.id.thinkRow;
            View thinkRow = ViewBindings.findChildViewById(rootView, id);
            if (thinkRow == null) {
                break missingId;
            }
            id = R.id.expandRow;
            View expandRow = ViewBindings.findChildViewById(rootView, id);
            if (expandRow == null) {
                break missingId;
            }
            id = R.id.thinkingTimeText;
            View thinkingTimeText = ViewBindings.findChildViewById(rootView, id);
            if (thinkingTimeText == null) {
                break missingId;
            }
            id = R.id.expandArrow;
            View expandArrow = ViewBindings.findChildViewById(rootView, id);
            if (expandArrow == null) {
                break missingId;
            }
            id = R.id.thinkToggleRow;
            View thinkToggleRow = ViewBindings.findChildViewById(rootView, id);
            if (thinkToggleRow == null) {
                break missingId;
            }
            id = R.id.thinkText;
            View thinkText = ViewBindings.findChildViewById(rootView, id);
            if (thinkText == null) {
                break missingId;
            }
            id = R.id.thinkSection;
            View thinkSection = ViewBindings.findChildViewById(rootView, id);
            if (thinkSection == null) {
                break missingId;
            }
            id = R.id.expandClickIcon;
            View expandClickIcon = ViewBindings.findChildViewById(rootView, id);
            if (expandClickIcon == null) {
                break missingId;
            }
            id = R.id.loadingIcon;
            View loadingIcon = ViewBindings.findChildViewById(rootView, id);
            if (loadingIcon == null) {
                break missingId;
            }
            id = R.id.thinkDivider;
            View thinkDivider = ViewBindings.findChildViewById(rootView, id);
            if (thinkDivider == null) {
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
            return new ItemLayoutBinding((ConstraintLayout) rootView, answerRoot, contentRoot, contentBox, iconImage, loadingAnimation, referenceRow, thinkRow, expandRow, thinkingTimeText, expandArrow, thinkToggleRow, thinkText, thinkSection, expandClickIcon, loadingIcon, thinkDivider, voteAnimation, voteButton, statusText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
