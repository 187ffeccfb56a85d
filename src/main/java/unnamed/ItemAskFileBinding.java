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
 * View binding for layout/item_ask_file.xml, in the form the viewBinding generator gives.
 */
public final class ItemAskFileBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final android.view.View fileInfo;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView icon;

    @NonNull
    public final android.widget.FrameLayout mask;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView fileName;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView fileSize;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivRetryLoad;

    @NonNull
    public final android.widget.ProgressBar progressBar;

    private ItemAskFileBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.view.View fileInfo, @NonNull androidx.constraintlayout.widget.ConstraintLayout container, @NonNull androidx.appcompat.widget.AppCompatImageView icon, @NonNull android.widget.FrameLayout mask, @NonNull androidx.appcompat.widget.AppCompatTextView fileName, @NonNull androidx.appcompat.widget.AppCompatTextView fileSize, @NonNull androidx.appcompat.widget.AppCompatImageView ivRetryLoad, @NonNull android.widget.ProgressBar progressBar) {
        this.rootView = rootView;
        this.fileInfo = fileInfo;
        this.container = container;
        this.icon = icon;
        this.mask = mask;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.ivRetryLoad = ivRetryLoad;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAskFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates into parent's layout params without attaching; the RecyclerView adds the row. */
    @NonNull
    public static ItemAskFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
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
        int id;
        missingId: {
            id = R.id.fileInfo;
            android.view.View fileInfo = ViewBindings.findChildViewById(rootView, id);
            if (fileInfo == null) {
                break missingId;
            }

            id = R.id.container;
            androidx.constraintlayout.widget.ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.icon;
            androidx.appcompat.widget.AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.mask;
            android.widget.FrameLayout mask = ViewBindings.findChildViewById(rootView, id);
            if (mask == null) {
                break missingId;
            }

            id = R.id.fileName;
            androidx.appcompat.widget.AppCompatTextView fileName = ViewBindings.findChildViewById(rootView, id);
            if (fileName == null) {
                break missingId;
            }

            id = R.id.fileSize;
            androidx.appcompat.widget.AppCompatTextView fileSize = ViewBindings.findChildViewById(rootView, id);
            if (fileSize == null) {
                break missingId;
            }

            id = R.id.ivRetryLoad;
            androidx.appcompat.widget.AppCompatImageView ivRetryLoad = ViewBindings.findChildViewById(rootView, id);
            if (ivRetryLoad == null) {
                break missingId;
            }

            id = R.id.progressBar;
            android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new ItemAskFileBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, fileInfo, container, icon, mask, fileName, fileSize, ivRetryLoad, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
