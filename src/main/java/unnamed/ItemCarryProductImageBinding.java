package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_carry_product_image.xml, in the form the viewBinding generator gives.
 */
public final class ItemCarryProductImageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final AppCompatImageView ivRetryLoad;

    @NonNull
    public final LinearLayout llReplace;

    @NonNull
    public final LinearLayout llUploadFail;

    @NonNull
    public final TextView tvUploadProgress;

    @NonNull
    public final LinearLayout uploadProgressBox;

    @NonNull
    public final ProgressBar uploadProgressIcon;

    public ItemCarryProductImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivDelete, @NonNull ImageView ivImage, @NonNull AppCompatImageView ivRetryLoad, @NonNull LinearLayout llReplace, @NonNull LinearLayout llUploadFail, @NonNull TextView tvUploadProgress, @NonNull LinearLayout uploadProgressBox, @NonNull ProgressBar uploadProgressIcon) {
        this.rootView = rootView;
        this.ivDelete = ivDelete;
        this.ivImage = ivImage;
        this.ivRetryLoad = ivRetryLoad;
        this.llReplace = llReplace;
        this.llUploadFail = llUploadFail;
        this.tvUploadProgress = tvUploadProgress;
        this.uploadProgressBox = uploadProgressBox;
        this.uploadProgressIcon = uploadProgressIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCarryProductImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCarryProductImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_carry_product_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCarryProductImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivDelete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }
            id = R.id.ivImage;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }
            id = R.id.ivRetryLoad;
            AppCompatImageView ivRetryLoad = ViewBindings.findChildViewById(rootView, id);
            if (ivRetryLoad == null) {
                break missingId;
            }
            id = R.id.llReplace;
            LinearLayout llReplace = ViewBindings.findChildViewById(rootView, id);
            if (llReplace == null) {
                break missingId;
            }
            id = R.id.llUploadFail;
            LinearLayout llUploadFail = ViewBindings.findChildViewById(rootView, id);
            if (llUploadFail == null) {
                break missingId;
            }
            id = R.id.tvUploadProgress;
            TextView tvUploadProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvUploadProgress == null) {
                break missingId;
            }
            id = R.id.uploadProgressBox;
            LinearLayout uploadProgressBox = ViewBindings.findChildViewById(rootView, id);
            if (uploadProgressBox == null) {
                break missingId;
            }
            id = R.id.uploadProgressIcon;
            ProgressBar uploadProgressIcon = ViewBindings.findChildViewById(rootView, id);
            if (uploadProgressIcon == null) {
                break missingId;
            }
            return new ItemCarryProductImageBinding((FrameLayout) rootView, ivDelete, ivImage, ivRetryLoad, llReplace, llUploadFail, tvUploadProgress, uploadProgressBox, uploadProgressIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
