package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_image_thumbnail_layout.xml, in the form the viewBinding generator gives.
 */
public final class ItemImageThumbnailLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivImageInfo;

    @NonNull
    public final AppCompatImageView ivModelLogo;

    @NonNull
    public final View viewImageInfo;

    private ItemImageThumbnailLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivImageInfo, @NonNull AppCompatImageView ivModelLogo, @NonNull View viewImageInfo) {
        this.rootView = rootView;
        this.ivImageInfo = ivImageInfo;
        this.ivModelLogo = ivModelLogo;
        this.viewImageInfo = viewImageInfo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImageThumbnailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemImageThumbnailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_image_thumbnail_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImageThumbnailLayoutBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.ivImageInfo;
            AppCompatImageView ivImageInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivImageInfo == null) {
                break missingId;
            }
            id = R.id.ivModelLogo;
            AppCompatImageView ivModelLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivModelLogo == null) {
                break missingId;
            }
            id = R.id.viewImageInfo;
            View viewImageInfo = ViewBindings.findChildViewById(rootView, id);
            if (viewImageInfo == null) {
                break missingId;
            }
            return new ItemImageThumbnailLayoutBinding((ConstraintLayout) rootView, ivImageInfo, ivModelLogo, viewImageInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
