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
 * View binding for layout/action_button.xml, in the form the viewBinding generator gives.
 */
public final class ActionButtonBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvModelName;

    @NonNull
    public final AppCompatImageView ivModelLogo;

    private ActionButtonBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvModelName, @NonNull AppCompatImageView ivModelLogo) {
        this.rootView = rootView;
        this.tvModelName = tvModelName;
        this.ivModelLogo = ivModelLogo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.action_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionButtonBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.tvModelName;
            AppCompatTextView tvModelName = ViewBindings.findChildViewById(rootView, id);
            if (tvModelName == null) {
                break missingId;
            }
            id = R.id.ivModelLogo;
            AppCompatImageView ivModelLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivModelLogo == null) {
                break missingId;
            }
            return new ActionButtonBinding((ConstraintLayout) rootView, tvModelName, ivModelLogo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
