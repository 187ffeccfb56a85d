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
 * View binding for layout/item_carry_talent_manage.xml, in the form the viewBinding generator gives.
 */
public final class ItemCarryTalentManageBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final android.widget.ImageView ivPhoto;

    @NonNull
    public final android.widget.TextView tvDefault;

    @NonNull
    public final android.widget.LinearLayout statusOverlay;

    @NonNull
    public final android.widget.TextView tvStatus;

    @NonNull
    public final android.widget.TextView tvStatusHint;

    @NonNull
    public final android.widget.TextView tvName;

    @NonNull
    public final android.widget.LinearLayout llRename;

    @NonNull
    public final android.widget.ImageView ivPrimaryAction;

    @NonNull
    public final android.widget.TextView tvRename;

    @NonNull
    public final android.view.View divider;

    @NonNull
    public final android.widget.LinearLayout llDelete;

    private ItemCarryTalentManageBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.ImageView ivPhoto, @NonNull android.widget.TextView tvDefault, @NonNull android.widget.LinearLayout statusOverlay, @NonNull android.widget.TextView tvStatus, @NonNull android.widget.TextView tvStatusHint, @NonNull android.widget.TextView tvName, @NonNull android.widget.LinearLayout llRename, @NonNull android.widget.ImageView ivPrimaryAction, @NonNull android.widget.TextView tvRename, @NonNull android.view.View divider, @NonNull android.widget.LinearLayout llDelete) {
        this.rootView = rootView;
        this.ivPhoto = ivPhoto;
        this.tvDefault = tvDefault;
        this.statusOverlay = statusOverlay;
        this.tvStatus = tvStatus;
        this.tvStatusHint = tvStatusHint;
        this.tvName = tvName;
        this.llRename = llRename;
        this.ivPrimaryAction = ivPrimaryAction;
        this.tvRename = tvRename;
        this.divider = divider;
        this.llDelete = llDelete;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCarryTalentManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCarryTalentManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_carry_talent_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCarryTalentManageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivPhoto;
            android.widget.ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoto == null) {
                break missingId;
            }
            id = R.id.tvDefault;
            android.widget.TextView tvDefault = ViewBindings.findChildViewById(rootView, id);
            if (tvDefault == null) {
                break missingId;
            }
            id = R.id.statusOverlay;
            android.widget.LinearLayout statusOverlay = ViewBindings.findChildViewById(rootView, id);
            if (statusOverlay == null) {
                break missingId;
            }
            id = R.id.tvStatus;
            android.widget.TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }
            id = R.id.tvStatusHint;
            android.widget.TextView tvStatusHint = ViewBindings.findChildViewById(rootView, id);
            if (tvStatusHint == null) {
                break missingId;
            }
            id = R.id.tvName;
            android.widget.TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.llRename;
            android.widget.LinearLayout llRename = ViewBindings.findChildViewById(rootView, id);
            if (llRename == null) {
                break missingId;
            }
            id = R.id.ivPrimaryAction;
            android.widget.ImageView ivPrimaryAction = ViewBindings.findChildViewById(rootView, id);
            if (ivPrimaryAction == null) {
                break missingId;
            }
            id = R.id.tvRename;
            android.widget.TextView tvRename = ViewBindings.findChildViewById(rootView, id);
            if (tvRename == null) {
                break missingId;
            }
            id = R.id.divider;
            android.view.View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.llDelete;
            android.widget.LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
            if (llDelete == null) {
                break missingId;
            }
            return new ItemCarryTalentManageBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, ivPhoto, tvDefault, statusOverlay, tvStatus, tvStatusHint, tvName, llRename, ivPrimaryAction, tvRename, divider, llDelete);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
