package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/layout_claw_timeline_thinking.xml, in the form the viewBinding generator gives.
 */
public final class LayoutClawTimelineThinkingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clHeader;

    @NonNull
    public final View svThinkText;

    @NonNull
    public final AppCompatTextView tvThinkText;

    private LayoutClawTimelineThinkingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clHeader, @NonNull View svThinkText, @NonNull AppCompatTextView tvThinkText) {
        this.rootView = rootView;
        this.clHeader = clHeader;
        this.svThinkText = svThinkText;
        this.tvThinkText = tvThinkText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutClawTimelineThinkingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutClawTimelineThinkingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_claw_timeline_thinking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutClawTimelineThinkingBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.clHeader;
            ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
            if (clHeader == null) {
                break missingId;
            }
            id = R.id.svThinkText;
            View svThinkText = ViewBindings.findChildViewById(rootView, id);
            if (svThinkText == null) {
                break missingId;
            }
            id = R.id.tvThinkText;
            AppCompatTextView tvThinkText = ViewBindings.findChildViewById(rootView, id);
            if (tvThinkText == null) {
                break missingId;
            }
            return new LayoutClawTimelineThinkingBinding((ConstraintLayout) rootView, clHeader, svThinkText, tvThinkText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
