package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/dialog_carry_video_link_import.xml, in the form the viewBinding generator gives.
 */
public final class DialogCarryVideoLinkImportBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;

    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText etLink;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvDescription;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView btnConfirm;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivClose;

    private DialogCarryVideoLinkImportBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.appcompat.widget.AppCompatTextView tvTitle, @NonNull androidx.appcompat.widget.AppCompatEditText etLink, @NonNull androidx.appcompat.widget.AppCompatTextView tvDescription, @NonNull androidx.appcompat.widget.AppCompatTextView btnConfirm, @NonNull androidx.appcompat.widget.AppCompatImageView ivClose) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.etLink = etLink;
        this.tvDescription = tvDescription;
        this.btnConfirm = btnConfirm;
        this.ivClose = ivClose;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCarryVideoLinkImportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCarryVideoLinkImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_carry_video_link_import, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCarryVideoLinkImportBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvTitle;
            androidx.appcompat.widget.AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.etLink;
            androidx.appcompat.widget.AppCompatEditText etLink = ViewBindings.findChildViewById(rootView, id);
            if (etLink == null) {
                break missingId;
            }
            id = R.id.tvDescription;
            androidx.appcompat.widget.AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }
            id = R.id.btnConfirm;
            androidx.appcompat.widget.AppCompatTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }
            id = R.id.ivClose;
            androidx.appcompat.widget.AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            return new DialogCarryVideoLinkImportBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, tvTitle, etLink, tvDescription, btnConfirm, ivClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
