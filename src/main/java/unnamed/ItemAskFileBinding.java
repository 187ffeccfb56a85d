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
 * View binding for layout/item_ask_file.xml, in the form the viewBinding generator gives.
 */
public final class ItemAskFileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View fileInfo;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final View icon;

    @NonNull
    public final View mask;

    @NonNull
    public final AppCompatTextView fileName;

    @NonNull
    public final AppCompatTextView fileSize;

    @NonNull
    public final AppCompatImageView ivRetryLoad;

    private ItemAskFileBinding(@NonNull ConstraintLayout rootView, @NonNull View fileInfo, @NonNull ConstraintLayout container, @NonNull View icon, @NonNull View mask, @NonNull AppCompatTextView fileName, @NonNull AppCompatTextView fileSize, @NonNull AppCompatImageView ivRetryLoad) {
        this.rootView = rootView;
        this.fileInfo = fileInfo;
        this.container = container;
        this.icon = icon;
        this.mask = mask;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.ivRetryLoad = ivRetryLoad;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAskFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAskFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_ask_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAskFileBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.fileInfo;
            View fileInfo = ViewBindings.findChildViewById(rootView, id);
            if (fileInfo == null) {
                break missingId;
            }
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.icon;
            View icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.mask;
            View mask = ViewBindings.findChildViewById(rootView, id);
            if (mask == null) {
                break missingId;
            }
            id = R.id.fileName;
            AppCompatTextView fileName = ViewBindings.findChildViewById(rootView, id);
            if (fileName == null) {
                break missingId;
            }
            id = R.id.fileSize;
            AppCompatTextView fileSize = ViewBindings.findChildViewById(rootView, id);
            if (fileSize == null) {
                break missingId;
            }
            id = R.id.ivRetryLoad;
            AppCompatImageView ivRetryLoad = ViewBindings.findChildViewById(rootView, id);
            if (ivRetryLoad == null) {
                break missingId;
            }
            return new ItemAskFileBinding((ConstraintLayout) rootView, fileInfo, container, icon, mask, fileName, fileSize, ivRetryLoad);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
