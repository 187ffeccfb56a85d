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
 * View binding for layout/layout_session_left_item.xml, in the form the viewBinding generator gives.
 */
public final class SessionLeftItemBinding implements ViewBinding {
    @NonNull
    private final com.solrodor.kmzs.widget.LpConstrainLayout rootView;

    @NonNull
    public final android.view.View anchorView;

    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat bottomOperation;

    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat contentBox;

    @NonNull
    public final android.view.View contentTopStart;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivCopy;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivDownvote;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivModuleIcon;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivReload;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivSelector;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivShare;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivShareFold;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivShareRight;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivThinkShowState;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView ivUpvote;

    @NonNull
    public final android.widget.LinearLayout leftOperateArea;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView loading;

    @NonNull
    public final android.widget.LinearLayout rightOperateArea;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView score;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout shareBox;

    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat thinkArea;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout thinkContentArea;

    @NonNull
    public final android.view.View thinkLine;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvBottomAlter;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvModuleName;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvThinkContent;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout tvThinkLoadingArea;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvThinkState;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvWebRefer;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivVoice;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout voiceBox;

    @NonNull
    public final com.solrodor.kmzs.widget.VoiceStatusView voiceStatus;

    private SessionLeftItemBinding(@NonNull com.solrodor.kmzs.widget.LpConstrainLayout rootView, @NonNull android.view.View anchorView, @NonNull androidx.appcompat.widget.LinearLayoutCompat bottomOperation, @NonNull androidx.appcompat.widget.LinearLayoutCompat contentBox, @NonNull android.view.View contentTopStart, @NonNull androidx.appcompat.widget.AppCompatImageView ivCopy, @NonNull androidx.appcompat.widget.AppCompatImageView ivDownvote, @NonNull androidx.appcompat.widget.AppCompatImageView ivModuleIcon, @NonNull androidx.appcompat.widget.AppCompatImageView ivReload, @NonNull androidx.appcompat.widget.AppCompatImageView ivSelector, @NonNull androidx.appcompat.widget.AppCompatImageView ivShare, @NonNull androidx.appcompat.widget.AppCompatImageView ivShareFold, @NonNull androidx.appcompat.widget.AppCompatImageView ivShareRight, @NonNull androidx.appcompat.widget.AppCompatImageView ivThinkShowState, @NonNull com.airbnb.lottie.LottieAnimationView ivUpvote, @NonNull android.widget.LinearLayout leftOperateArea, @NonNull com.airbnb.lottie.LottieAnimationView loading, @NonNull android.widget.LinearLayout rightOperateArea, @NonNull androidx.appcompat.widget.AppCompatTextView score, @NonNull androidx.constraintlayout.widget.ConstraintLayout shareBox, @NonNull androidx.appcompat.widget.LinearLayoutCompat thinkArea, @NonNull androidx.constraintlayout.widget.ConstraintLayout thinkContentArea, @NonNull android.view.View thinkLine, @NonNull androidx.appcompat.widget.AppCompatTextView tvBottomAlter, @NonNull androidx.appcompat.widget.AppCompatTextView tvModuleName, @NonNull androidx.appcompat.widget.AppCompatTextView tvThinkContent, @NonNull androidx.constraintlayout.widget.ConstraintLayout tvThinkLoadingArea, @NonNull androidx.appcompat.widget.AppCompatTextView tvThinkState, @NonNull androidx.appcompat.widget.AppCompatTextView tvWebRefer, @NonNull androidx.appcompat.widget.AppCompatImageView ivVoice, @NonNull androidx.constraintlayout.widget.ConstraintLayout voiceBox, @NonNull com.solrodor.kmzs.widget.VoiceStatusView voiceStatus) {
        this.rootView = rootView;
        this.anchorView = anchorView;
        this.bottomOperation = bottomOperation;
        this.contentBox = contentBox;
        this.contentTopStart = contentTopStart;
        this.ivCopy = ivCopy;
        this.ivDownvote = ivDownvote;
        this.ivModuleIcon = ivModuleIcon;
        this.ivReload = ivReload;
        this.ivSelector = ivSelector;
        this.ivShare = ivShare;
        this.ivShareFold = ivShareFold;
        this.ivShareRight = ivShareRight;
        this.ivThinkShowState = ivThinkShowState;
        this.ivUpvote = ivUpvote;
        this.leftOperateArea = leftOperateArea;
        this.loading = loading;
        this.rightOperateArea = rightOperateArea;
        this.score = score;
        this.shareBox = shareBox;
        this.thinkArea = thinkArea;
        this.thinkContentArea = thinkContentArea;
        this.thinkLine = thinkLine;
        this.tvBottomAlter = tvBottomAlter;
        this.tvModuleName = tvModuleName;
        this.tvThinkContent = tvThinkContent;
        this.tvThinkLoadingArea = tvThinkLoadingArea;
        this.tvThinkState = tvThinkState;
        this.tvWebRefer = tvWebRefer;
        this.ivVoice = ivVoice;
        this.voiceBox = voiceBox;
        this.voiceStatus = voiceStatus;
    }

    @Override
    @NonNull
    public com.solrodor.kmzs.widget.LpConstrainLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SessionLeftItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates into parent's layout params without attaching; the RecyclerView adds the row. */
    @NonNull
    public static SessionLeftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static SessionLeftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_session_left_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SessionLeftItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.anchor_view;
            android.view.View anchorView = ViewBindings.findChildViewById(rootView, id);
            if (anchorView == null) {
                break missingId;
            }

            id = R.id.bottom_operation;
            androidx.appcompat.widget.LinearLayoutCompat bottomOperation = ViewBindings.findChildViewById(rootView, id);
            if (bottomOperation == null) {
                break missingId;
            }

            id = R.id.content_box;
            androidx.appcompat.widget.LinearLayoutCompat contentBox = ViewBindings.findChildViewById(rootView, id);
            if (contentBox == null) {
                break missingId;
            }

            id = R.id.content_top_start;
            android.view.View contentTopStart = ViewBindings.findChildViewById(rootView, id);
            if (contentTopStart == null) {
                break missingId;
            }

            id = R.id.iv_copy;
            androidx.appcompat.widget.AppCompatImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivCopy == null) {
                break missingId;
            }

            id = R.id.iv_downvote;
            androidx.appcompat.widget.AppCompatImageView ivDownvote = ViewBindings.findChildViewById(rootView, id);
            if (ivDownvote == null) {
                break missingId;
            }

            id = R.id.iv_module_icon;
            androidx.appcompat.widget.AppCompatImageView ivModuleIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivModuleIcon == null) {
                break missingId;
            }

            id = R.id.iv_reload;
            androidx.appcompat.widget.AppCompatImageView ivReload = ViewBindings.findChildViewById(rootView, id);
            if (ivReload == null) {
                break missingId;
            }

            id = R.id.ivSelector;
            androidx.appcompat.widget.AppCompatImageView ivSelector = ViewBindings.findChildViewById(rootView, id);
            if (ivSelector == null) {
                break missingId;
            }

            id = R.id.iv_share;
            androidx.appcompat.widget.AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

            id = R.id.iv_share_fold;
            androidx.appcompat.widget.AppCompatImageView ivShareFold = ViewBindings.findChildViewById(rootView, id);
            if (ivShareFold == null) {
                break missingId;
            }

            id = R.id.iv_share_right;
            androidx.appcompat.widget.AppCompatImageView ivShareRight = ViewBindings.findChildViewById(rootView, id);
            if (ivShareRight == null) {
                break missingId;
            }

            id = R.id.iv_think_show_state;
            androidx.appcompat.widget.AppCompatImageView ivThinkShowState = ViewBindings.findChildViewById(rootView, id);
            if (ivThinkShowState == null) {
                break missingId;
            }

            id = R.id.iv_upvote;
            com.airbnb.lottie.LottieAnimationView ivUpvote = ViewBindings.findChildViewById(rootView, id);
            if (ivUpvote == null) {
                break missingId;
            }

            id = R.id.left_operate_area;
            android.widget.LinearLayout leftOperateArea = ViewBindings.findChildViewById(rootView, id);
            if (leftOperateArea == null) {
                break missingId;
            }

            id = R.id.loading;
            com.airbnb.lottie.LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.right_operate_area;
            android.widget.LinearLayout rightOperateArea = ViewBindings.findChildViewById(rootView, id);
            if (rightOperateArea == null) {
                break missingId;
            }

            id = R.id.score;
            androidx.appcompat.widget.AppCompatTextView score = ViewBindings.findChildViewById(rootView, id);
            if (score == null) {
                break missingId;
            }

            id = R.id.share_box;
            androidx.constraintlayout.widget.ConstraintLayout shareBox = ViewBindings.findChildViewById(rootView, id);
            if (shareBox == null) {
                break missingId;
            }

            id = R.id.think_area;
            androidx.appcompat.widget.LinearLayoutCompat thinkArea = ViewBindings.findChildViewById(rootView, id);
            if (thinkArea == null) {
                break missingId;
            }

            id = R.id.think_content_area;
            androidx.constraintlayout.widget.ConstraintLayout thinkContentArea = ViewBindings.findChildViewById(rootView, id);
            if (thinkContentArea == null) {
                break missingId;
            }

            id = R.id.think_line;
            android.view.View thinkLine = ViewBindings.findChildViewById(rootView, id);
            if (thinkLine == null) {
                break missingId;
            }

            id = R.id.tv_bottom_alter;
            androidx.appcompat.widget.AppCompatTextView tvBottomAlter = ViewBindings.findChildViewById(rootView, id);
            if (tvBottomAlter == null) {
                break missingId;
            }

            id = R.id.tv_module_name;
            androidx.appcompat.widget.AppCompatTextView tvModuleName = ViewBindings.findChildViewById(rootView, id);
            if (tvModuleName == null) {
                break missingId;
            }

            id = R.id.tv_think_content;
            androidx.appcompat.widget.AppCompatTextView tvThinkContent = ViewBindings.findChildViewById(rootView, id);
            if (tvThinkContent == null) {
                break missingId;
            }

            id = R.id.tv_think_loading_area;
            androidx.constraintlayout.widget.ConstraintLayout tvThinkLoadingArea = ViewBindings.findChildViewById(rootView, id);
            if (tvThinkLoadingArea == null) {
                break missingId;
            }

            id = R.id.tv_think_state;
            androidx.appcompat.widget.AppCompatTextView tvThinkState = ViewBindings.findChildViewById(rootView, id);
            if (tvThinkState == null) {
                break missingId;
            }

            id = R.id.tv_web_refer;
            androidx.appcompat.widget.AppCompatTextView tvWebRefer = ViewBindings.findChildViewById(rootView, id);
            if (tvWebRefer == null) {
                break missingId;
            }

            id = R.id.iv_voice;
            androidx.appcompat.widget.AppCompatImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
            if (ivVoice == null) {
                break missingId;
            }

            id = R.id.voice_box;
            androidx.constraintlayout.widget.ConstraintLayout voiceBox = ViewBindings.findChildViewById(rootView, id);
            if (voiceBox == null) {
                break missingId;
            }

            id = R.id.voice_status;
            com.solrodor.kmzs.widget.VoiceStatusView voiceStatus = ViewBindings.findChildViewById(rootView, id);
            if (voiceStatus == null) {
                break missingId;
            }

            return new SessionLeftItemBinding((com.solrodor.kmzs.widget.LpConstrainLayout) rootView, anchorView, bottomOperation, contentBox, contentTopStart, ivCopy, ivDownvote, ivModuleIcon, ivReload, ivSelector, ivShare, ivShareFold, ivShareRight, ivThinkShowState, ivUpvote, leftOperateArea, loading, rightOperateArea, score, shareBox, thinkArea, thinkContentArea, thinkLine, tvBottomAlter, tvModuleName, tvThinkContent, tvThinkLoadingArea, tvThinkState, tvWebRefer, ivVoice, voiceBox, voiceStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
