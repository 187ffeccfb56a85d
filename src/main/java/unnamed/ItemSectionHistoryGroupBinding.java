package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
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

    private ItemSectionHistoryGroupBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivGreatFont, @NonNull ConstraintLayout clHistoryItem, @NonNull View divider) {
        this.rootView = rootView;
        this.ivGreatFont = ivGreatFont;
        this.clHistoryItem = clHistoryItem;
        this.divider = divider;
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
        // The id of the view being looked up, so a missing view is named in the exception.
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
            return new ItemSectionHistoryGroupBinding((ConstraintLayout) rootView, ivGreatFont, clHistoryItem, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
