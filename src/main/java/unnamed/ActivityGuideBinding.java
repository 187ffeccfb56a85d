package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solrodor.kmzs.R;

/**
 * Views of activity_guide, the first-run guide: the pager, its three indicator images and the back
 * icon.
 */
public final class ActivityGuideBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatImageView indicator1;
    public final AppCompatImageView indicator2;
    public final AppCompatImageView indicator3;
    public final AppCompatImageView ivBack;
    public final ViewPager2 viewPager2;

    public ActivityGuideBinding(ConstraintLayout rootView, AppCompatImageView indicator1,
            AppCompatImageView indicator2, AppCompatImageView indicator3, AppCompatImageView ivBack,
            ViewPager2 viewPager2) {
        this.rootView = rootView;
        this.indicator1 = indicator1;
        this.indicator2 = indicator2;
        this.indicator3 = indicator3;
        this.ivBack = ivBack;
        this.viewPager2 = viewPager2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, for an activity's content view.
     */
    public static ActivityGuideBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_guide, null, false));
    }

    /**
     * The root must be a ConstraintLayout. The first view not found is named in the exception.
     */
    public static ActivityGuideBinding bind(View rootView) {
        int id = R.id.indicator1;
        AppCompatImageView indicator1 = ViewBindings.findChildViewById(rootView, id);
        if (indicator1 != null) {
            id = R.id.indicator2;
            AppCompatImageView indicator2 = ViewBindings.findChildViewById(rootView, id);
            if (indicator2 != null) {
                id = R.id.indicator3;
                AppCompatImageView indicator3 = ViewBindings.findChildViewById(rootView, id);
                if (indicator3 != null) {
                    id = R.id.ivBack;
                    AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
                    if (ivBack != null) {
                        id = R.id.viewPager2;
                        ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
                        if (viewPager2 != null) {
                            return new ActivityGuideBinding((ConstraintLayout) rootView, indicator1,
                                    indicator2, indicator3, ivBack, viewPager2);
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
