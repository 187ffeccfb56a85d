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
 * View binding for layout/item_carry_script_block.xml, in the form the viewBinding generator gives.
 */
public final class ItemCarryScriptBlockBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTime;

    @NonNull
    public final android.widget.LinearLayout layoutItems;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvCollapsedPreview;

    @NonNull
    public final android.view.View spaceHeader;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivArrow;

    @NonNull
    public final android.widget.LinearLayout layoutHeader;

    private ItemCarryScriptBlockBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.appcompat.widget.AppCompatTextView tvTime, @NonNull android.widget.LinearLayout layoutItems, @NonNull androidx.appcompat.widget.AppCompatTextView tvCollapsedPreview, @NonNull android.view.View spaceHeader, @NonNull androidx.appcompat.widget.AppCompatImageView ivArrow, @NonNull android.widget.LinearLayout layoutHeader) {
        this.rootView = rootView;
        this.tvTime = tvTime;
        this.layoutItems = layoutItems;
        this.tvCollapsedPreview = tvCollapsedPreview;
        this.spaceHeader = spaceHeader;
        this.ivArrow = ivArrow;
        this.layoutHeader = layoutHeader;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCarryScriptBlockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCarryScriptBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_carry_script_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCarryScriptBlockBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvTime;
            androidx.appcompat.widget.AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            id = R.id.layoutItems;
            android.widget.LinearLayout layoutItems = ViewBindings.findChildViewById(rootView, id);
            if (layoutItems == null) {
                break missingId;
            }
            id = R.id.tvCollapsedPreview;
            androidx.appcompat.widget.AppCompatTextView tvCollapsedPreview = ViewBindings.findChildViewById(rootView, id);
            if (tvCollapsedPreview == null) {
                break missingId;
            }
            id = R.id.spaceHeader;
            android.view.View spaceHeader = ViewBindings.findChildViewById(rootView, id);
            if (spaceHeader == null) {
                break missingId;
            }
            id = R.id.ivArrow;
            androidx.appcompat.widget.AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }
            id = R.id.layoutHeader;
            android.widget.LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }
            return new ItemCarryScriptBlockBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, tvTime, layoutItems, tvCollapsedPreview, spaceHeader, ivArrow, layoutHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
