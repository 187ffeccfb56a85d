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
 * View binding for layout/layout_agent_session_left_item.xml, in the form the viewBinding generator gives.
 */
public final class AgentSessionLeftItemBinding implements ViewBinding {
    @NonNull
    private final com.solrodor.kmzs.widget.LpConstrainLayout rootView;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout shareBox;

    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat contentBox;

    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView ivModuleIcon;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivIcon;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivSelector;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivShareFold;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivThink;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivThinkShowState;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView loadingView;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout thinkArea;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout thinkContentArea;

    @NonNull
    public final android.view.View thinkLine;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout thinkRow;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvThinkContent;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout tvThinkLoadingArea;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvThinkState;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvThinkText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvThinkTime;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvWebRefer;

    private AgentSessionLeftItemBinding(@NonNull com.solrodor.kmzs.widget.LpConstrainLayout rootView, @NonNull androidx.constraintlayout.widget.ConstraintLayout shareBox, @NonNull androidx.appcompat.widget.LinearLayoutCompat contentBox, @NonNull com.google.android.material.imageview.ShapeableImageView ivModuleIcon, @NonNull androidx.appcompat.widget.AppCompatImageView ivIcon, @NonNull androidx.appcompat.widget.AppCompatImageView ivSelector, @NonNull androidx.appcompat.widget.AppCompatImageView ivShareFold, @NonNull androidx.appcompat.widget.AppCompatImageView ivThink, @NonNull androidx.appcompat.widget.AppCompatImageView ivThinkShowState, @NonNull com.airbnb.lottie.LottieAnimationView loadingView, @NonNull androidx.constraintlayout.widget.ConstraintLayout thinkArea, @NonNull androidx.constraintlayout.widget.ConstraintLayout thinkContentArea, @NonNull android.view.View thinkLine, @NonNull androidx.constraintlayout.widget.ConstraintLayout thinkRow, @NonNull androidx.appcompat.widget.AppCompatTextView tvThinkContent, @NonNull androidx.constraintlayout.widget.ConstraintLayout tvThinkLoadingArea, @NonNull androidx.appcompat.widget.AppCompatTextView tvThinkState, @NonNull androidx.appcompat.widget.AppCompatTextView tvThinkText, @NonNull androidx.appcompat.widget.AppCompatTextView tvThinkTime, @NonNull androidx.appcompat.widget.AppCompatTextView tvWebRefer) {
        this.rootView = rootView;
        this.shareBox = shareBox;
        this.contentBox = contentBox;
        this.ivModuleIcon = ivModuleIcon;
        this.ivIcon = ivIcon;
        this.ivSelector = ivSelector;
        this.ivShareFold = ivShareFold;
        this.ivThink = ivThink;
        this.ivThinkShowState = ivThinkShowState;
        this.loadingView = loadingView;
        this.thinkArea = thinkArea;
        this.thinkContentArea = thinkContentArea;
        this.thinkLine = thinkLine;
        this.thinkRow = thinkRow;
        this.tvThinkContent = tvThinkContent;
        this.tvThinkLoadingArea = tvThinkLoadingArea;
        this.tvThinkState = tvThinkState;
        this.tvThinkText = tvThinkText;
        this.tvThinkTime = tvThinkTime;
        this.tvWebRefer = tvWebRefer;
    }

    @Override
    @NonNull
    public com.solrodor.kmzs.widget.LpConstrainLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AgentSessionLeftItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates into parent's layout params without attaching; the RecyclerView adds the row. */
    @NonNull
    public static AgentSessionLeftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static AgentSessionLeftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_agent_session_left_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AgentSessionLeftItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.shareBox;
            androidx.constraintlayout.widget.ConstraintLayout shareBox = ViewBindings.findChildViewById(rootView, id);
            if (shareBox == null) {
                break missingId;
            }

            id = R.id.contentBox;
            androidx.appcompat.widget.LinearLayoutCompat contentBox = ViewBindings.findChildViewById(rootView, id);
            if (contentBox == null) {
                break missingId;
            }

            id = R.id.ivModuleIcon;
            com.google.android.material.imageview.ShapeableImageView ivModuleIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivModuleIcon == null) {
                break missingId;
            }

            id = R.id.ivIcon;
            androidx.appcompat.widget.AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.ivSelector;
            androidx.appcompat.widget.AppCompatImageView ivSelector = ViewBindings.findChildViewById(rootView, id);
            if (ivSelector == null) {
                break missingId;
            }

            id = R.id.ivShareFold;
            androidx.appcompat.widget.AppCompatImageView ivShareFold = ViewBindings.findChildViewById(rootView, id);
            if (ivShareFold == null) {
                break missingId;
            }

            id = R.id.ivThink;
            androidx.appcompat.widget.AppCompatImageView ivThink = ViewBindings.findChildViewById(rootView, id);
            if (ivThink == null) {
                break missingId;
            }

            id = R.id.ivThinkShowState;
            androidx.appcompat.widget.AppCompatImageView ivThinkShowState = ViewBindings.findChildViewById(rootView, id);
            if (ivThinkShowState == null) {
                break missingId;
            }

            id = R.id.loadingView;
            com.airbnb.lottie.LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.thinkArea;
            androidx.constraintlayout.widget.ConstraintLayout thinkArea = ViewBindings.findChildViewById(rootView, id);
            if (thinkArea == null) {
                break missingId;
            }

            id = R.id.thinkContentArea;
            androidx.constraintlayout.widget.ConstraintLayout thinkContentArea = ViewBindings.findChildViewById(rootView, id);
            if (thinkContentArea == null) {
                break missingId;
            }

            id = R.id.thinkLine;
            android.view.View thinkLine = ViewBindings.findChildViewById(rootView, id);
            if (thinkLine == null) {
                break missingId;
            }

            id = R.id.thinkRow;
            androidx.constraintlayout.widget.ConstraintLayout thinkRow = ViewBindings.findChildViewById(rootView, id);
            if (thinkRow == null) {
                break missingId;
            }

            id = R.id.tvThinkContent;
            androidx.appcompat.widget.AppCompatTextView tvThinkContent = ViewBindings.findChildViewById(rootView, id);
            if (tvThinkContent == null) {
                break missingId;
            }

            id = R.id.tvThinkLoadingArea;
            androidx.constraintlayout.widget.ConstraintLayout tvThinkLoadingArea = ViewBindings.findChildViewById(rootView, id);
            if (tvThinkLoadingArea == null) {
                break missingId;
            }

            id = R.id.tvThinkState;
            androidx.appcompat.widget.AppCompatTextView tvThinkState = ViewBindings.findChildViewById(rootView, id);
            if (tvThinkState == null) {
                break missingId;
            }

            id = R.id.tvThinkText;
            androidx.appcompat.widget.AppCompatTextView tvThinkText = ViewBindings.findChildViewById(rootView, id);
            if (tvThinkText == null) {
                break missingId;
            }

            id = R.id.tvThinkTime;
            androidx.appcompat.widget.AppCompatTextView tvThinkTime = ViewBindings.findChildViewById(rootView, id);
            if (tvThinkTime == null) {
                break missingId;
            }

            id = R.id.tvWebRefer;
            androidx.appcompat.widget.AppCompatTextView tvWebRefer = ViewBindings.findChildViewById(rootView, id);
            if (tvWebRefer == null) {
                break missingId;
            }

            return new AgentSessionLeftItemBinding((com.solrodor.kmzs.widget.LpConstrainLayout) rootView, shareBox, contentBox, ivModuleIcon, ivIcon, ivSelector, ivShareFold, ivThink, ivThinkShowState, loadingView, thinkArea, thinkContentArea, thinkLine, thinkRow, tvThinkContent, tvThinkLoadingArea, tvThinkState, tvThinkText, tvThinkTime, tvWebRefer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
