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
 * View binding for layout/item_carry_talent.xml, in the form the viewBinding generator gives.
 */
public final class ItemCarryTalentBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final android.widget.FrameLayout contentBox;

    @NonNull
    public final android.widget.ImageView ivAvatar;

    @NonNull
    public final android.widget.LinearLayout statusOverlay;

    @NonNull
    public final android.widget.ImageView ivStatusLoading;

    @NonNull
    public final android.widget.ImageView ivStatusRetry;

    @NonNull
    public final android.widget.TextView tvStatus;

    @NonNull
    public final android.widget.TextView tvName;

    private ItemCarryTalentBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.FrameLayout contentBox, @NonNull android.widget.ImageView ivAvatar, @NonNull android.widget.LinearLayout statusOverlay, @NonNull android.widget.ImageView ivStatusLoading, @NonNull android.widget.ImageView ivStatusRetry, @NonNull android.widget.TextView tvStatus, @NonNull android.widget.TextView tvName) {
        this.rootView = rootView;
        this.contentBox = contentBox;
        this.ivAvatar = ivAvatar;
        this.statusOverlay = statusOverlay;
        this.ivStatusLoading = ivStatusLoading;
        this.ivStatusRetry = ivStatusRetry;
        this.tvStatus = tvStatus;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCarryTalentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCarryTalentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_carry_talent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCarryTalentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.contentBox;
            android.widget.FrameLayout contentBox = ViewBindings.findChildViewById(rootView, id);
            if (contentBox == null) {
                break missingId;
            }
            id = R.id.ivAvatar;
            android.widget.ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }
            id = R.id.statusOverlay;
            android.widget.LinearLayout statusOverlay = ViewBindings.findChildViewById(rootView, id);
            if (statusOverlay == null) {
                break missingId;
            }
            id = R.id.ivStatusLoading;
            android.widget.ImageView ivStatusLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivStatusLoading == null) {
                break missingId;
            }
            id = R.id.ivStatusRetry;
            android.widget.ImageView ivStatusRetry = ViewBindings.findChildViewById(rootView, id);
            if (ivStatusRetry == null) {
                break missingId;
            }
            id = R.id.tvStatus;
            android.widget.TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }
            id = R.id.tvName;
            android.widget.TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            return new ItemCarryTalentBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, contentBox, ivAvatar, statusOverlay, ivStatusLoading, ivStatusRetry, tvStatus, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
