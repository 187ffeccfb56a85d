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
 * View binding for layout/item_agent_history_header_layout.xml, in the form the viewBinding generator gives.
 */
public final class ItemAgentHistoryHeaderLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvHeaderTimeText;

    @NonNull
    public final AppCompatTextView tvHistoryTitleText;

    @NonNull
    public final AppCompatImageView ivArrow;

    @NonNull
    public final LinearLayout llHistory;

    private ItemAgentHistoryHeaderLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvHeaderTimeText, @NonNull AppCompatTextView tvHistoryTitleText, @NonNull AppCompatImageView ivArrow, @NonNull LinearLayout llHistory) {
        this.rootView = rootView;
        this.tvHeaderTimeText = tvHeaderTimeText;
        this.tvHistoryTitleText = tvHistoryTitleText;
        this.ivArrow = ivArrow;
        this.llHistory = llHistory;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAgentHistoryHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAgentHistoryHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_agent_history_header_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAgentHistoryHeaderLayoutBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.tvHeaderTimeText;
            AppCompatTextView tvHeaderTimeText = ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderTimeText == null) {
                break missingId;
            }
            id = R.id.tvHistoryTitleText;
            AppCompatTextView tvHistoryTitleText = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryTitleText == null) {
                break missingId;
            }
            id = R.id.ivArrow;
            AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }
            id = R.id.llHistory;
            LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
            if (llHistory == null) {
                break missingId;
            }
            return new ItemAgentHistoryHeaderLayoutBinding((ConstraintLayout) rootView, tvHeaderTimeText, tvHistoryTitleText, ivArrow, llHistory);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
