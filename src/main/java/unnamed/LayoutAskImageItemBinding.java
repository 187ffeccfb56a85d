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
 * View binding for layout/layout_ask_image_item.xml, in the form the viewBinding generator gives.
 */
public final class LayoutAskImageItemBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView image;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivRetryLoad;

    @NonNull
    public final android.widget.FrameLayout mask;

    @NonNull
    public final android.widget.ProgressBar progressBar;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvDuration;

    private LayoutAskImageItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull com.google.android.material.imageview.ShapeableImageView image, @NonNull androidx.appcompat.widget.AppCompatImageView ivRetryLoad, @NonNull android.widget.FrameLayout mask, @NonNull android.widget.ProgressBar progressBar, @NonNull androidx.appcompat.widget.AppCompatTextView tvDuration) {
        this.rootView = rootView;
        this.image = image;
        this.ivRetryLoad = ivRetryLoad;
        this.mask = mask;
        this.progressBar = progressBar;
        this.tvDuration = tvDuration;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAskImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates into parent's layout params without attaching; the RecyclerView adds the row. */
    @NonNull
    public static LayoutAskImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static LayoutAskImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_ask_image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAskImageItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.image;
            com.google.android.material.imageview.ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.ivRetryLoad;
            androidx.appcompat.widget.AppCompatImageView ivRetryLoad = ViewBindings.findChildViewById(rootView, id);
            if (ivRetryLoad == null) {
                break missingId;
            }

            id = R.id.mask;
            android.widget.FrameLayout mask = ViewBindings.findChildViewById(rootView, id);
            if (mask == null) {
                break missingId;
            }

            id = R.id.progressBar;
            android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tvDuration;
            androidx.appcompat.widget.AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            return new LayoutAskImageItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, image, ivRetryLoad, mask, progressBar, tvDuration);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
