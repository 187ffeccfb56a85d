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
import com.solrodor.kmzs.widget.ClawExpandScrollView;
import com.solrodor.kmzs.widget.ShimmerTextView;

/**
 * View binding for layout/layout_claw_timeline_thinking.xml, in the form the viewBinding generator gives.
 */
public final class LayoutClawTimelineThinkingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clHeader;

    @NonNull
    public final AppCompatImageView ivThinkIcon;

    @NonNull
    public final ShimmerTextView tvThinkState;

    @NonNull
    public final AppCompatImageView ivThinkShowState;

    @NonNull
    public final ClawExpandScrollView svThinkText;

    @NonNull
    public final AppCompatTextView tvThinkText;

    private LayoutClawTimelineThinkingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clHeader, @NonNull AppCompatImageView ivThinkIcon, @NonNull ShimmerTextView tvThinkState, @NonNull AppCompatImageView ivThinkShowState, @NonNull ClawExpandScrollView svThinkText, @NonNull AppCompatTextView tvThinkText) {
        this.rootView = rootView;
        this.clHeader = clHeader;
        this.ivThinkIcon = ivThinkIcon;
        this.tvThinkState = tvThinkState;
        this.ivThinkShowState = ivThinkShowState;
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
        int id;
        missingId: {
            id = R.id.clHeader;
            ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
            if (clHeader == null) {
                break missingId;
            }
            id = R.id.ivThinkIcon;
            AppCompatImageView ivThinkIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivThinkIcon == null) {
                break missingId;
            }
            id = R.id.tvThinkState;
            ShimmerTextView tvThinkState = ViewBindings.findChildViewById(rootView, id);
            if (tvThinkState == null) {
                break missingId;
            }
            id = R.id.ivThinkShowState;
            AppCompatImageView ivThinkShowState = ViewBindings.findChildViewById(rootView, id);
            if (ivThinkShowState == null) {
                break missingId;
            }
            id = R.id.svThinkText;
            ClawExpandScrollView svThinkText = ViewBindings.findChildViewById(rootView, id);
            if (svThinkText == null) {
                break missingId;
            }
            id = R.id.tvThinkText;
            AppCompatTextView tvThinkText = ViewBindings.findChildViewById(rootView, id);
            if (tvThinkText == null) {
                break missingId;
            }
            return new LayoutClawTimelineThinkingBinding((ConstraintLayout) rootView, clHeader, ivThinkIcon, tvThinkState, ivThinkShowState, svThinkText, tvThinkText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
