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
 * View binding for layout/count.xml, in the form the viewBinding generator gives.
 */
public final class CountBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView contentInput;

    @NonNull
    public final AppCompatTextView contentText;

    private CountBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView contentInput, @NonNull AppCompatTextView contentText) {
        this.rootView = rootView;
        this.contentInput = contentInput;
        this.contentText = contentText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.count, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CountBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.contentInput;
            AppCompatTextView contentInput = ViewBindings.findChildViewById(rootView, id);
            if (contentInput == null) {
                break missingId;
            }
            id = R.id.contentText;
            AppCompatTextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }
            return new CountBinding((ConstraintLayout) rootView, contentInput, contentText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
