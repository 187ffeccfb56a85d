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
 * View binding for layout/layout_claw_timeline_process.xml, in the form the viewBinding generator gives.
 */
public final class LayoutClawTimelineProcessBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clHeader;

    @NonNull
    public final AppCompatImageView ivProcessIcon;

    @NonNull
    public final AppCompatImageView ivProcessChevron;

    @NonNull
    public final AppCompatTextView tvProcessCount;

    private LayoutClawTimelineProcessBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clHeader, @NonNull AppCompatImageView ivProcessIcon, @NonNull AppCompatImageView ivProcessChevron, @NonNull AppCompatTextView tvProcessCount) {
        this.rootView = rootView;
        this.clHeader = clHeader;
        this.ivProcessIcon = ivProcessIcon;
        this.ivProcessChevron = ivProcessChevron;
        this.tvProcessCount = tvProcessCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutClawTimelineProcessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutClawTimelineProcessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_claw_timeline_process, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutClawTimelineProcessBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.clHeader;
            ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
            if (clHeader == null) {
                break missingId;
            }
            id = R.id.ivProcessIcon;
            AppCompatImageView ivProcessIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivProcessIcon == null) {
                break missingId;
            }
            id = R.id.ivProcessChevron;
            AppCompatImageView ivProcessChevron = ViewBindings.findChildViewById(rootView, id);
            if (ivProcessChevron == null) {
                break missingId;
            }
            id = R.id.tvProcessCount;
            AppCompatTextView tvProcessCount = ViewBindings.findChildViewById(rootView, id);
            if (tvProcessCount == null) {
                break missingId;
            }
            return new LayoutClawTimelineProcessBinding((ConstraintLayout) rootView, clHeader, ivProcessIcon, ivProcessChevron, tvProcessCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
