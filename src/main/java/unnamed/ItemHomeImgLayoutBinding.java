package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_home_img_layout.xml, in the form the viewBinding generator gives.
 */
public final class ItemHomeImgLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat contentBox;

    @NonNull
    public final View replace;

    @NonNull
    public final AppCompatImageView ivImg;

    @NonNull
    public final AppCompatTextView tvDuration;

    private ItemHomeImgLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayoutCompat contentBox, @NonNull View replace, @NonNull AppCompatImageView ivImg, @NonNull AppCompatTextView tvDuration) {
        this.rootView = rootView;
        this.contentBox = contentBox;
        this.replace = replace;
        this.ivImg = ivImg;
        this.tvDuration = tvDuration;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHomeImgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeImgLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_home_img_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeImgLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.contentBox;
            LinearLayoutCompat contentBox = ViewBindings.findChildViewById(rootView, id);
            if (contentBox == null) {
                break missingId;
            }
            id = R.id.replace;
            View replace = ViewBindings.findChildViewById(rootView, id);
            if (replace == null) {
                break missingId;
            }
            id = R.id.ivImg;
            AppCompatImageView ivImg = ViewBindings.findChildViewById(rootView, id);
            if (ivImg == null) {
                break missingId;
            }
            id = R.id.tvDuration;
            AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }
            return new ItemHomeImgLayoutBinding((ConstraintLayout) rootView, contentBox, replace, ivImg, tvDuration);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
