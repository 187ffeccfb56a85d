package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_section_history_group.xml, in the form the viewBinding generator gives.
 */
public final class ItemSectionHistoryGroupBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivGreatFont;

    @NonNull
    public final ConstraintLayout clHistoryItem;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView tvHistoryTitle;

    @NonNull
    public final AppCompatTextView tvTimeGroup;

    @NonNull
    public final AppCompatImageView ivArrow;

    @NonNull
    public final AppCompatTextView tvTime;

    @NonNull
    public final LinearLayout llModels;

    private ItemSectionHistoryGroupBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivGreatFont, @NonNull ConstraintLayout clHistoryItem, @NonNull View divider, @NonNull AppCompatTextView tvHistoryTitle, @NonNull AppCompatTextView tvTimeGroup, @NonNull AppCompatImageView ivArrow, @NonNull AppCompatTextView tvTime, @NonNull LinearLayout llModels) {
        this.rootView = rootView;
        this.ivGreatFont = ivGreatFont;
        this.clHistoryItem = clHistoryItem;
        this.divider = divider;
        this.tvHistoryTitle = tvHistoryTitle;
        this.tvTimeGroup = tvTimeGroup;
        this.ivArrow = ivArrow;
        this.tvTime = tvTime;
        this.llModels = llModels;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSectionHistoryGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSectionHistoryGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_section_history_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSectionHistoryGroupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivGreatFont;
            AppCompatImageView ivGreatFont = ViewBindings.findChildViewById(rootView, id);
            if (ivGreatFont == null) {
                break missingId;
            }
            id = R.id.clHistoryItem;
            ConstraintLayout clHistoryItem = ViewBindings.findChildViewById(rootView, id);
            if (clHistoryItem == null) {
                break missingId;
            }
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.tvHistoryTitle;
            AppCompatTextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryTitle == null) {
                break missingId;
            }
            id = R.id.tvTimeGroup;
            AppCompatTextView tvTimeGroup = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeGroup == null) {
                break missingId;
            }
            id = R.id.ivArrow;
            AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }
            id = R.id.tvTime;
            AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            id = R.id.llModels;
            LinearLayout llModels = ViewBindings.findChildViewById(rootView, id);
            if (llModels == null) {
                break missingId;
            }
            return new ItemSectionHistoryGroupBinding((ConstraintLayout) rootView, ivGreatFont, clHistoryItem, divider, tvHistoryTitle, tvTimeGroup, ivArrow, tvTime, llModels);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
