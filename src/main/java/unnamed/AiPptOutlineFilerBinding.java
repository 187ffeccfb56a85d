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
 * View binding for layout/ai_ppt_outline_filer.xml, in the form the viewBinding generator gives.
 */
public final class AiPptOutlineFilerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvSequence;

    @NonNull
    public final AppCompatTextView tvPageTitle;

    @NonNull
    public final AppCompatTextView tvPointsSummary;

    @NonNull
    public final AppCompatImageView ivEdit;

    @NonNull
    public final AppCompatImageView ivDelete;

    @NonNull
    public final View svPointsEditor;

    private AiPptOutlineFilerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvSequence, @NonNull AppCompatTextView tvPageTitle, @NonNull AppCompatTextView tvPointsSummary, @NonNull AppCompatImageView ivEdit, @NonNull AppCompatImageView ivDelete, @NonNull View svPointsEditor) {
        this.rootView = rootView;
        this.tvSequence = tvSequence;
        this.tvPageTitle = tvPageTitle;
        this.tvPointsSummary = tvPointsSummary;
        this.ivEdit = ivEdit;
        this.ivDelete = ivDelete;
        this.svPointsEditor = svPointsEditor;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AiPptOutlineFilerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AiPptOutlineFilerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ai_ppt_outline_filer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiPptOutlineFilerBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.tvSequence;
            AppCompatTextView tvSequence = ViewBindings.findChildViewById(rootView, id);
            if (tvSequence == null) {
                break missingId;
            }
            id = R.id.tvPageTitle;
            AppCompatTextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPageTitle == null) {
                break missingId;
            }
            id = R.id.tvPointsSummary;
            AppCompatTextView tvPointsSummary = ViewBindings.findChildViewById(rootView, id);
            if (tvPointsSummary == null) {
                break missingId;
            }
            id = R.id.ivEdit;
            AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }
            id = R.id.ivDelete;
            AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }
            id = R.id.svPointsEditor;
            View svPointsEditor = ViewBindings.findChildViewById(rootView, id);
            if (svPointsEditor == null) {
                break missingId;
            }
            return new AiPptOutlineFilerBinding((ConstraintLayout) rootView, tvSequence, tvPageTitle, tvPointsSummary, ivEdit, ivDelete, svPointsEditor);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
