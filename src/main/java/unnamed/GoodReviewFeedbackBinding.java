package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/good_review_feedback.xml, in the form the viewBinding generator gives.
 */
public final class GoodReviewFeedbackBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvSubmit;

    @NonNull
    public final View bottomContainer;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final EditText etProblem;

    @NonNull
    public final AppCompatImageView ivClose;

    private GoodReviewFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvSubmit, @NonNull View bottomContainer, @NonNull ConstraintLayout rootLayout, @NonNull EditText etProblem, @NonNull AppCompatImageView ivClose) {
        this.rootView = rootView;
        this.tvSubmit = tvSubmit;
        this.bottomContainer = bottomContainer;
        this.rootLayout = rootLayout;
        this.etProblem = etProblem;
        this.ivClose = ivClose;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GoodReviewFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GoodReviewFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.good_review_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GoodReviewFeedbackBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.tvSubmit;
            AppCompatTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmit == null) {
                break missingId;
            }
            id = R.id.bottomContainer;
            View bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }
            id = R.id.rootLayout;
            ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootLayout == null) {
                break missingId;
            }
            id = R.id.etProblem;
            EditText etProblem = ViewBindings.findChildViewById(rootView, id);
            if (etProblem == null) {
                break missingId;
            }
            id = R.id.ivClose;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            return new GoodReviewFeedbackBinding((ConstraintLayout) rootView, tvSubmit, bottomContainer, rootLayout, etProblem, ivClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
