package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_add_home_layout.xml, in the form the viewBinding generator gives.
 */
public final class ItemAddHomeLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View addBox;

    private ItemAddHomeLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View addBox) {
        this.rootView = rootView;
        this.addBox = addBox;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAddHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAddHomeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_add_home_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAddHomeLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.addBox;
            View addBox = ViewBindings.findChildViewById(rootView, id);
            if (addBox == null) {
                break missingId;
            }
            return new ItemAddHomeLayoutBinding((ConstraintLayout) rootView, addBox);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
