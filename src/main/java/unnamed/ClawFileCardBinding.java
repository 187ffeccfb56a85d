package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/claw_file_card.xml, in the form the viewBinding generator gives.
 */
public final class ClawFileCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvFileName;

    @NonNull
    public final AppCompatTextView tvFileMeta;

    @NonNull
    public final AppCompatImageView ivFileIcon;

    @NonNull
    public final AppCompatImageView ivShare;

    @NonNull
    public final AppCompatImageView ivDownload;

    @NonNull
    public final AppCompatImageView ivRetryLoad;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ConstraintLayout container;

    private ClawFileCardBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvFileName, @NonNull AppCompatTextView tvFileMeta, @NonNull AppCompatImageView ivFileIcon, @NonNull AppCompatImageView ivShare, @NonNull AppCompatImageView ivDownload, @NonNull AppCompatImageView ivRetryLoad, @NonNull ProgressBar progressBar, @NonNull ConstraintLayout container) {
        this.rootView = rootView;
        this.tvFileName = tvFileName;
        this.tvFileMeta = tvFileMeta;
        this.ivFileIcon = ivFileIcon;
        this.ivShare = ivShare;
        this.ivDownload = ivDownload;
        this.ivRetryLoad = ivRetryLoad;
        this.progressBar = progressBar;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClawFileCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClawFileCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.claw_file_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClawFileCardBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.tvFileName;
            AppCompatTextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }
            id = R.id.tvFileMeta;
            AppCompatTextView tvFileMeta = ViewBindings.findChildViewById(rootView, id);
            if (tvFileMeta == null) {
                break missingId;
            }
            id = R.id.ivFileIcon;
            AppCompatImageView ivFileIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivFileIcon == null) {
                break missingId;
            }
            id = R.id.ivShare;
            AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }
            id = R.id.ivDownload;
            AppCompatImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
            if (ivDownload == null) {
                break missingId;
            }
            id = R.id.ivRetryLoad;
            AppCompatImageView ivRetryLoad = ViewBindings.findChildViewById(rootView, id);
            if (ivRetryLoad == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            return new ClawFileCardBinding((ConstraintLayout) rootView, tvFileName, tvFileMeta, ivFileIcon, ivShare, ivDownload, ivRetryLoad, progressBar, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
