package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.ProgressBar;
import androidx.appcompat.widget.AppCompatImageView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_claw_gen_media.xml, in the form the viewBinding generator gives.
 */
public final class ItemClawGenMediaBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View container;

    @NonNull
    public final ShapeableImageView image;

    @NonNull
    public final AppCompatImageView ivRetryLoad;

    @NonNull
    public final AppCompatImageView play;

    @NonNull
    public final ProgressBar progressBar;

    private ItemClawGenMediaBinding(@NonNull ConstraintLayout rootView, @NonNull View container, @NonNull ShapeableImageView image, @NonNull AppCompatImageView ivRetryLoad, @NonNull AppCompatImageView play, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.container = container;
        this.image = image;
        this.ivRetryLoad = ivRetryLoad;
        this.play = play;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemClawGenMediaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemClawGenMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_claw_gen_media, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemClawGenMediaBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        int id = R.id.container;
        View container = rootView.findViewById(id);
        if (container != null) {
            id = R.id.image;
            ShapeableImageView image = rootView.findViewById(id);
            if (image != null) {
                id = R.id.ivRetryLoad;
                AppCompatImageView ivRetryLoad = rootView.findViewById(id);
                if (ivRetryLoad != null) {
                    id = R.id.play;
                    AppCompatImageView play = rootView.findViewById(id);
                    if (play != null) {
                        id = R.id.progressBar;
                        ProgressBar progressBar = rootView.findViewById(id);
                        if (progressBar != null) {
                            return new ItemClawGenMediaBinding((ConstraintLayout) rootView, container, image, ivRetryLoad, play, progressBar);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
