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
 * View binding for layout/item_video_tools_layout.xml, in the form the viewBinding generator gives.
 */
public final class ItemVideoToolsLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivBgImage;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final ConstraintLayout clVideoItem;

    @NonNull
    public final AppCompatImageView ivBadge;

    private ItemVideoToolsLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBgImage, @NonNull AppCompatTextView tvTitle, @NonNull ConstraintLayout clVideoItem, @NonNull AppCompatImageView ivBadge) {
        this.rootView = rootView;
        this.ivBgImage = ivBgImage;
        this.tvTitle = tvTitle;
        this.clVideoItem = clVideoItem;
        this.ivBadge = ivBadge;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoToolsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoToolsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_video_tools_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoToolsLayoutBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.ivBgImage;
            AppCompatImageView ivBgImage = ViewBindings.findChildViewById(rootView, id);
            if (ivBgImage == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.clVideoItem;
            ConstraintLayout clVideoItem = ViewBindings.findChildViewById(rootView, id);
            if (clVideoItem == null) {
                break missingId;
            }
            id = R.id.ivBadge;
            AppCompatImageView ivBadge = ViewBindings.findChildViewById(rootView, id);
            if (ivBadge == null) {
                break missingId;
            }
            return new ItemVideoToolsLayoutBinding((ConstraintLayout) rootView, ivBgImage, tvTitle, clVideoItem, ivBadge);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
