package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/claw_file_section.xml, in the form the viewBinding generator gives.
 */
public final class ClawFileSectionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvFile;

    @NonNull
    public final View optionals;

    private ClawFileSectionBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvFile, @NonNull View optionals) {
        this.rootView = rootView;
        this.rvFile = rvFile;
        this.optionals = optionals;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClawFileSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflated with the parent's layout params but not added to it; the caller adds the root. */
    @NonNull
    public static ClawFileSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ClawFileSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.claw_file_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClawFileSectionBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.rvFile;
            RecyclerView rvFile = ViewBindings.findChildViewById(rootView, id);
            if (rvFile == null) {
                break missingId;
            }
            id = R.id.optionals;
            View optionals = ViewBindings.findChildViewById(rootView, id);
            if (optionals == null) {
                break missingId;
            }
            return new ClawFileSectionBinding((ConstraintLayout) rootView, rvFile, optionals);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
