package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/layout_gen_image_style_item.xml, in the form the viewBinding generator gives.
 */
public final class LayoutGenImageStyleItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView image;

    @NonNull
    public final AppCompatTextView name;

    @NonNull
    public final FrameLayout container;

    private LayoutGenImageStyleItemBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView image, @NonNull AppCompatTextView name, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.image = image;
        this.name = name;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGenImageStyleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGenImageStyleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_gen_image_style_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGenImageStyleItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        int id = R.id.image;
        ShapeableImageView image = rootView.findViewById(id);
        if (image != null) {
            id = R.id.name;
            AppCompatTextView name = rootView.findViewById(id);
            if (name != null) {
                id = R.id.container;
                FrameLayout container = rootView.findViewById(id);
                if (container != null) {
                    return new LayoutGenImageStyleItemBinding((ConstraintLayout) rootView, image, name, container);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
