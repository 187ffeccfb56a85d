package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.session.FileRecyclerView;

/**
 * View binding for layout/layout_claw_session_left_item.xml, in the form the viewBinding generator gives.
 */
public final class LayoutClawSessionLeftItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat llContent;

    @NonNull
    public final LinearLayoutCompat llFileCards;

    @NonNull
    public final FileRecyclerView mediaList;

    @NonNull
    public final LinearLayout llNotice;

    @NonNull
    public final AppCompatTextView tvError;

    @NonNull
    public final LottieAnimationView answerLoading;

    @NonNull
    public final AppCompatImageView ivError;

    @NonNull
    public final LinearLayout llBottomOperate;

    @NonNull
    public final AppCompatImageView ivCopy;

    @NonNull
    public final AppCompatImageView ivShare;

    @NonNull
    public final LottieAnimationView ivUpvote;

    @NonNull
    public final AppCompatImageView ivDownvote;

    private LayoutClawSessionLeftItemBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayoutCompat llContent, @NonNull LinearLayoutCompat llFileCards, @NonNull FileRecyclerView mediaList, @NonNull LinearLayout llNotice, @NonNull AppCompatTextView tvError, @NonNull LottieAnimationView answerLoading, @NonNull AppCompatImageView ivError, @NonNull LinearLayout llBottomOperate, @NonNull AppCompatImageView ivCopy, @NonNull AppCompatImageView ivShare, @NonNull LottieAnimationView ivUpvote, @NonNull AppCompatImageView ivDownvote) {
        this.rootView = rootView;
        this.llContent = llContent;
        this.llFileCards = llFileCards;
        this.mediaList = mediaList;
        this.llNotice = llNotice;
        this.tvError = tvError;
        this.answerLoading = answerLoading;
        this.ivError = ivError;
        this.llBottomOperate = llBottomOperate;
        this.ivCopy = ivCopy;
        this.ivShare = ivShare;
        this.ivUpvote = ivUpvote;
        this.ivDownvote = ivDownvote;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutClawSessionLeftItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutClawSessionLeftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_claw_session_left_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutClawSessionLeftItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.llContent;
            LinearLayoutCompat llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }
            id = R.id.llFileCards;
            LinearLayoutCompat llFileCards = ViewBindings.findChildViewById(rootView, id);
            if (llFileCards == null) {
                break missingId;
            }
            id = R.id.mediaList;
            FileRecyclerView mediaList = ViewBindings.findChildViewById(rootView, id);
            if (mediaList == null) {
                break missingId;
            }
            id = R.id.llNotice;
            LinearLayout llNotice = ViewBindings.findChildViewById(rootView, id);
            if (llNotice == null) {
                break missingId;
            }
            id = R.id.tvError;
            AppCompatTextView tvError = ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }
            id = R.id.answerLoading;
            LottieAnimationView answerLoading = ViewBindings.findChildViewById(rootView, id);
            if (answerLoading == null) {
                break missingId;
            }
            id = R.id.ivError;
            AppCompatImageView ivError = ViewBindings.findChildViewById(rootView, id);
            if (ivError == null) {
                break missingId;
            }
            id = R.id.llBottomOperate;
            LinearLayout llBottomOperate = ViewBindings.findChildViewById(rootView, id);
            if (llBottomOperate == null) {
                break missingId;
            }
            id = R.id.ivCopy;
            AppCompatImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivCopy == null) {
                break missingId;
            }
            id = R.id.ivShare;
            AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }
            id = R.id.ivUpvote;
            LottieAnimationView ivUpvote = ViewBindings.findChildViewById(rootView, id);
            if (ivUpvote == null) {
                break missingId;
            }
            id = R.id.ivDownvote;
            AppCompatImageView ivDownvote = ViewBindings.findChildViewById(rootView, id);
            if (ivDownvote == null) {
                break missingId;
            }
            return new LayoutClawSessionLeftItemBinding((ConstraintLayout) rootView, llContent, llFileCards, mediaList, llNotice, tvError, answerLoading, ivError, llBottomOperate, ivCopy, ivShare, ivUpvote, ivDownvote);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
