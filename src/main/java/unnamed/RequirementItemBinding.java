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
 * View binding for layout/requirement_item.xml, in the form the viewBinding generator gives.
 */
public final class RequirementItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvLabel;

    @NonNull
    public final AppCompatTextView tvContent;

    @NonNull
    public final EditText etEdit;

    @NonNull
    public final AppCompatImageView ivEdit;

    @NonNull
    public final View groupEdit;

    @NonNull
    public final AppCompatTextView tvEditCount;

    @NonNull
    public final View btnCancel;

    @NonNull
    public final View btnSave;

    @NonNull
    public final AppCompatTextView tvCount;

    private RequirementItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvLabel, @NonNull AppCompatTextView tvContent, @NonNull EditText etEdit, @NonNull AppCompatImageView ivEdit, @NonNull View groupEdit, @NonNull AppCompatTextView tvEditCount, @NonNull View btnCancel, @NonNull View btnSave, @NonNull AppCompatTextView tvCount) {
        this.rootView = rootView;
        this.tvLabel = tvLabel;
        this.tvContent = tvContent;
        this.etEdit = etEdit;
        this.ivEdit = ivEdit;
        this.groupEdit = groupEdit;
        this.tvEditCount = tvEditCount;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.tvCount = tvCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RequirementItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RequirementItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.requirement_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RequirementItemBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.tvLabel;
            AppCompatTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }
            id = R.id.tvContent;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.etEdit;
            EditText etEdit = ViewBindings.findChildViewById(rootView, id);
            if (etEdit == null) {
                break missingId;
            }
            id = R.id.ivEdit;
            AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }
            id = R.id.groupEdit;
            View groupEdit = ViewBindings.findChildViewById(rootView, id);
            if (groupEdit == null) {
                break missingId;
            }
            id = R.id.tvEditCount;
            AppCompatTextView tvEditCount = ViewBindings.findChildViewById(rootView, id);
            if (tvEditCount == null) {
                break missingId;
            }
            id = R.id.btnCancel;
            View btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }
            id = R.id.btnSave;
            View btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }
            id = R.id.tvCount;
            AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }
            return new RequirementItemBinding((ConstraintLayout) rootView, tvLabel, tvContent, etEdit, ivEdit, groupEdit, tvEditCount, btnCancel, btnSave, tvCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
