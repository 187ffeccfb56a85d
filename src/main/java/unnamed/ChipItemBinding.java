package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/chip_item.xml, in the form the viewBinding generator gives.
 */
public final class ChipItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView label;

    @NonNull
    public final RadioButton radioButton;

    @NonNull
    public final AppCompatTextView title;

    private ChipItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView label, @NonNull RadioButton radioButton, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.label = label;
        this.radioButton = radioButton;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChipItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChipItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chip_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChipItemBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.label;
            AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }
            id = R.id.radioButton;
            RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
            if (radioButton == null) {
                break missingId;
            }
            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            return new ChipItemBinding((ConstraintLayout) rootView, label, radioButton, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
