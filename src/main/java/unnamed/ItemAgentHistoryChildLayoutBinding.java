package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_agent_history_child_layout.xml, in the form the viewBinding generator gives.
 */
public final class ItemAgentHistoryChildLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvHistoryText;

    @NonNull
    public final AppCompatTextView tvChildModelTime;

    private ItemAgentHistoryChildLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvHistoryText, @NonNull AppCompatTextView tvChildModelTime) {
        this.rootView = rootView;
        this.tvHistoryText = tvHistoryText;
        this.tvChildModelTime = tvChildModelTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAgentHistoryChildLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAgentHistoryChildLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_agent_history_child_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAgentHistoryChildLayoutBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.tvHistoryText;
            AppCompatTextView tvHistoryText = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryText == null) {
                break missingId;
            }
            id = R.id.tvChildModelTime;
            AppCompatTextView tvChildModelTime = ViewBindings.findChildViewById(rootView, id);
            if (tvChildModelTime == null) {
                break missingId;
            }
            return new ItemAgentHistoryChildLayoutBinding((ConstraintLayout) rootView, tvHistoryText, tvChildModelTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
