package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_section_history_child.xml, in the form the viewBinding generator gives.
 */
public final class ItemSectionHistoryChildBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivGreatFont;

    @NonNull
    public final ConstraintLayout clChildContainer;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout llChildModels;

    @NonNull
    public final TextView tvChildTime;

    @NonNull
    public final TextView tvHistoryText;

    private ItemSectionHistoryChildBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivGreatFont, @NonNull ConstraintLayout clChildContainer, @NonNull View divider, @NonNull LinearLayout llChildModels, @NonNull TextView tvChildTime, @NonNull TextView tvHistoryText) {
        this.rootView = rootView;
        this.ivGreatFont = ivGreatFont;
        this.clChildContainer = clChildContainer;
        this.divider = divider;
        this.llChildModels = llChildModels;
        this.tvChildTime = tvChildTime;
        this.tvHistoryText = tvHistoryText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSectionHistoryChildBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSectionHistoryChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_section_history_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSectionHistoryChildBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.ivGreatFont;
            AppCompatImageView ivGreatFont = ViewBindings.findChildViewById(rootView, id);
            if (ivGreatFont == null) {
                break missingId;
            }
            id = R.id.clChildContainer;
            ConstraintLayout clChildContainer = ViewBindings.findChildViewById(rootView, id);
            if (clChildContainer == null) {
                break missingId;
            }
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.llChildModels;
            LinearLayout llChildModels = ViewBindings.findChildViewById(rootView, id);
            if (llChildModels == null) {
                break missingId;
            }
            id = R.id.tvChildTime;
            TextView tvChildTime = ViewBindings.findChildViewById(rootView, id);
            if (tvChildTime == null) {
                break missingId;
            }
            id = R.id.tvHistoryText;
            TextView tvHistoryText = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryText == null) {
                break missingId;
            }
            return new ItemSectionHistoryChildBinding((ConstraintLayout) rootView, ivGreatFont, clChildContainer, divider, llChildModels, tvChildTime, tvHistoryText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
