package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/popup_voice_speed.xml, in the form the viewBinding generator gives.
 */
public final class PopupVoiceSpeedBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View speedOne;

    @NonNull
    public final View speedThree;

    @NonNull
    public final View speedFour;

    @NonNull
    public final View speedTwo;

    private PopupVoiceSpeedBinding(@NonNull ConstraintLayout rootView, @NonNull View speedOne, @NonNull View speedThree, @NonNull View speedFour, @NonNull View speedTwo) {
        this.rootView = rootView;
        this.speedOne = speedOne;
        this.speedThree = speedThree;
        this.speedFour = speedFour;
        this.speedTwo = speedTwo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupVoiceSpeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupVoiceSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popup_voice_speed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupVoiceSpeedBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.speedOne;
            View speedOne = ViewBindings.findChildViewById(rootView, id);
            if (speedOne == null) {
                break missingId;
            }
            id = R.id.speedThree;
            View speedThree = ViewBindings.findChildViewById(rootView, id);
            if (speedThree == null) {
                break missingId;
            }
            id = R.id.speedFour;
            View speedFour = ViewBindings.findChildViewById(rootView, id);
            if (speedFour == null) {
                break missingId;
            }
            id = R.id.speedTwo;
            View speedTwo = ViewBindings.findChildViewById(rootView, id);
            if (speedTwo == null) {
                break missingId;
            }
            return new PopupVoiceSpeedBinding((ConstraintLayout) rootView, speedOne, speedThree, speedFour, speedTwo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
