package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_home_file_layout.xml, in the form the viewBinding generator gives.
 */
public final class ItemHomeFileLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clOpenLayout;

    @NonNull
    public final AppCompatImageView ivFileLogo;

    @NonNull
    public final AppCompatTextView tvFileName;

    @NonNull
    public final AppCompatTextView tvFileCount;

    private ItemHomeFileLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clOpenLayout, @NonNull AppCompatImageView ivFileLogo, @NonNull AppCompatTextView tvFileName, @NonNull AppCompatTextView tvFileCount) {
        this.rootView = rootView;
        this.clOpenLayout = clOpenLayout;
        this.ivFileLogo = ivFileLogo;
        this.tvFileName = tvFileName;
        this.tvFileCount = tvFileCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHomeFileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeFileLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_home_file_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeFileLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.clOpenLayout;
            ConstraintLayout clOpenLayout = ViewBindings.findChildViewById(rootView, id);
            if (clOpenLayout == null) {
                break missingId;
            }
            id = R.id.ivFileLogo;
            AppCompatImageView ivFileLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivFileLogo == null) {
                break missingId;
            }
            id = R.id.tvFileName;
            AppCompatTextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }
            id = R.id.tvFileCount;
            AppCompatTextView tvFileCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFileCount == null) {
                break missingId;
            }
            return new ItemHomeFileLayoutBinding((ConstraintLayout) rootView, clOpenLayout, ivFileLogo, tvFileName, tvFileCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
