package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.session.FileRecyclerView;

/**
 * View binding for layout/reply_content.xml, in the form the viewBinding generator gives.
 */
public final class ReplyContentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayoutCompat llContent;

    @NonNull
    public final FileRecyclerView mediaList;

    @NonNull
    public final LinearLayoutCompat llFileCards;

    @NonNull
    public final LinearLayoutCompat llNotice;

    @NonNull
    public final AppCompatImageView ivError;

    @NonNull
    public final AppCompatTextView tvNotice;

    @NonNull
    public final LinearLayoutCompat llBottomOperate;

    @NonNull
    public final LottieAnimationView answerLoading;

    @NonNull
    public final AppCompatTextView tvContent;

    @NonNull
    public final FileRecyclerView fileList;

    private ReplyContentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayoutCompat llContent, @NonNull FileRecyclerView mediaList, @NonNull LinearLayoutCompat llFileCards, @NonNull LinearLayoutCompat llNotice, @NonNull AppCompatImageView ivError, @NonNull AppCompatTextView tvNotice, @NonNull LinearLayoutCompat llBottomOperate, @NonNull LottieAnimationView answerLoading, @NonNull AppCompatTextView tvContent, @NonNull FileRecyclerView fileList) {
        this.rootView = rootView;
        this.llContent = llContent;
        this.mediaList = mediaList;
        this.llFileCards = llFileCards;
        this.llNotice = llNotice;
        this.ivError = ivError;
        this.tvNotice = tvNotice;
        this.llBottomOperate = llBottomOperate;
        this.answerLoading = answerLoading;
        this.tvContent = tvContent;
        this.fileList = fileList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReplyContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReplyContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.reply_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReplyContentBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.llContent;
            LinearLayoutCompat llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }
            id = R.id.mediaList;
            FileRecyclerView mediaList = ViewBindings.findChildViewById(rootView, id);
            if (mediaList == null) {
                break missingId;
            }
            id = R.id.llFileCards;
            LinearLayoutCompat llFileCards = ViewBindings.findChildViewById(rootView, id);
            if (llFileCards == null) {
                break missingId;
            }
            id = R.id.llNotice;
            LinearLayoutCompat llNotice = ViewBindings.findChildViewById(rootView, id);
            if (llNotice == null) {
                break missingId;
            }
            id = R.id.ivError;
            AppCompatImageView ivError = ViewBindings.findChildViewById(rootView, id);
            if (ivError == null) {
                break missingId;
            }
            id = R.id.tvNotice;
            AppCompatTextView tvNotice = ViewBindings.findChildViewById(rootView, id);
            if (tvNotice == null) {
                break missingId;
            }
            id = R.id.llBottomOperate;
            LinearLayoutCompat llBottomOperate = ViewBindings.findChildViewById(rootView, id);
            if (llBottomOperate == null) {
                break missingId;
            }
            id = R.id.answerLoading;
            LottieAnimationView answerLoading = ViewBindings.findChildViewById(rootView, id);
            if (answerLoading == null) {
                break missingId;
            }
            id = R.id.tvContent;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.fileList;
            FileRecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
            if (fileList == null) {
                break missingId;
            }
            return new ReplyContentBinding((LinearLayout) rootView, llContent, mediaList, llFileCards, llNotice, ivError, tvNotice, llBottomOperate, answerLoading, tvContent, fileList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
