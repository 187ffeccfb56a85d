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
 * View binding for layout/outline_item.xml, in the form the viewBinding generator gives.
 */
public final class OutlineItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvIndex;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvPoints;

    @NonNull
    public final AppCompatImageView ivDrag;

    @NonNull
    public final View btnEdit;

    @NonNull
    public final View btnDelete;

    @NonNull
    public final View editArea;

    private OutlineItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvIndex, @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvPoints, @NonNull AppCompatImageView ivDrag, @NonNull View btnEdit, @NonNull View btnDelete, @NonNull View editArea) {
        this.rootView = rootView;
        this.tvIndex = tvIndex;
        this.tvTitle = tvTitle;
        this.tvPoints = tvPoints;
        this.ivDrag = ivDrag;
        this.btnEdit = btnEdit;
        this.btnDelete = btnDelete;
        this.editArea = editArea;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OutlineItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OutlineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.outline_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OutlineItemBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.tvIndex;
            AppCompatTextView tvIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvIndex == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tvPoints;
            AppCompatTextView tvPoints = ViewBindings.findChildViewById(rootView, id);
            if (tvPoints == null) {
                break missingId;
            }
            id = R.id.ivDrag;
            AppCompatImageView ivDrag = ViewBindings.findChildViewById(rootView, id);
            if (ivDrag == null) {
                break missingId;
            }
            id = R.id.btnEdit;
            View btnEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnEdit == null) {
                break missingId;
            }
            id = R.id.btnDelete;
            View btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }
            id = R.id.editArea;
            View editArea = ViewBindings.findChildViewById(rootView, id);
            if (editArea == null) {
                break missingId;
            }
            return new OutlineItemBinding((ConstraintLayout) rootView, tvIndex, tvTitle, tvPoints, ivDrag, btnEdit, btnDelete, editArea);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
