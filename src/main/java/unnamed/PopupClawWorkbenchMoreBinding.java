package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/popup_claw_workbench_more.xml, in the form the viewBinding generator gives.
 */
public final class PopupClawWorkbenchMoreBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout llScheduledTask;

    @NonNull
    public final LinearLayout llSettings;

    @NonNull
    public final View inflate;

    private PopupClawWorkbenchMoreBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llScheduledTask, @NonNull LinearLayout llSettings, @NonNull View inflate) {
        this.rootView = rootView;
        this.llScheduledTask = llScheduledTask;
        this.llSettings = llSettings;
        this.inflate = inflate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupClawWorkbenchMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupClawWorkbenchMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popup_claw_workbench_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupClawWorkbenchMoreBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.llScheduledTask;
            LinearLayout llScheduledTask = ViewBindings.findChildViewById(rootView, id);
            if (llScheduledTask == null) {
                break missingId;
            }
            id = R.id.llSettings;
            LinearLayout llSettings = ViewBindings.findChildViewById(rootView, id);
            if (llSettings == null) {
                break missingId;
            }
            id = R.id.inflate;
            View inflate = ViewBindings.findChildViewById(rootView, id);
            if (inflate == null) {
                break missingId;
            }
            return new PopupClawWorkbenchMoreBinding((ConstraintLayout) rootView, llScheduledTask, llSettings, inflate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
