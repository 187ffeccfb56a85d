package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/activity_carry_video.xml, in the form the viewBinding generator gives.
 */
public final class ActivityCarryVideoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ViewPager2 carryPager;

    @NonNull
    public final View carryTab;

    @NonNull
    public final View carryToolbar;

    private ActivityCarryVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 carryPager, @NonNull View carryTab, @NonNull View carryToolbar) {
        this.rootView = rootView;
        this.carryPager = carryPager;
        this.carryTab = carryTab;
        this.carryToolbar = carryToolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCarryVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCarryVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_carry_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCarryVideoBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.carryPager;
            ViewPager2 carryPager = ViewBindings.findChildViewById(rootView, id);
            if (carryPager == null) {
                break missingId;
            }
            id = R.id.carryTab;
            View carryTab = ViewBindings.findChildViewById(rootView, id);
            if (carryTab == null) {
                break missingId;
            }
            id = R.id.carryToolbar;
            View carryToolbar = ViewBindings.findChildViewById(rootView, id);
            if (carryToolbar == null) {
                break missingId;
            }
            return new ActivityCarryVideoBinding((ConstraintLayout) rootView, carryPager, carryTab, carryToolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
