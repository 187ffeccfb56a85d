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
 * View binding for layout/item_carry_script_item.xml, in the form the viewBinding generator gives.
 */
public final class ItemCarryScriptItemBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTag;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivEdit;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvContent;

    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText etEdit;

    @NonNull
    public final android.widget.LinearLayout groupEdit;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView btnCancel;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView btnSave;

    private ItemCarryScriptItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.appcompat.widget.AppCompatTextView tvTag, @NonNull androidx.appcompat.widget.AppCompatImageView ivEdit, @NonNull androidx.appcompat.widget.AppCompatTextView tvContent, @NonNull androidx.appcompat.widget.AppCompatEditText etEdit, @NonNull android.widget.LinearLayout groupEdit, @NonNull androidx.appcompat.widget.AppCompatTextView btnCancel, @NonNull androidx.appcompat.widget.AppCompatTextView btnSave) {
        this.rootView = rootView;
        this.tvTag = tvTag;
        this.ivEdit = ivEdit;
        this.tvContent = tvContent;
        this.etEdit = etEdit;
        this.groupEdit = groupEdit;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCarryScriptItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCarryScriptItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_carry_script_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCarryScriptItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvTag;
            androidx.appcompat.widget.AppCompatTextView tvTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTag == null) {
                break missingId;
            }
            id = R.id.ivEdit;
            androidx.appcompat.widget.AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }
            id = R.id.tvContent;
            androidx.appcompat.widget.AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.etEdit;
            androidx.appcompat.widget.AppCompatEditText etEdit = ViewBindings.findChildViewById(rootView, id);
            if (etEdit == null) {
                break missingId;
            }
            id = R.id.groupEdit;
            android.widget.LinearLayout groupEdit = ViewBindings.findChildViewById(rootView, id);
            if (groupEdit == null) {
                break missingId;
            }
            id = R.id.btnCancel;
            androidx.appcompat.widget.AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }
            id = R.id.btnSave;
            androidx.appcompat.widget.AppCompatTextView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }
            return new ItemCarryScriptItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, tvTag, ivEdit, tvContent, etEdit, groupEdit, btnCancel, btnSave);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
