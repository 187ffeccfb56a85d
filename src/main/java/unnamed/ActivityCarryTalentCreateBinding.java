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
import androidx.viewpager2.widget.ViewPager2;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/activity_carry_talent_create.xml, in the form the viewBinding generator gives.
 */
public final class ActivityCarryTalentCreateBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View indicatorAi;

    @NonNull
    public final View indicatorReal;

    @NonNull
    public final AppCompatTextView tvTabAi;

    @NonNull
    public final AppCompatTextView tvTabReal;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final View tabAi;

    @NonNull
    public final View tabReal;

    private ActivityCarryTalentCreateBinding(@NonNull ConstraintLayout rootView, @NonNull View indicatorAi, @NonNull View indicatorReal, @NonNull AppCompatTextView tvTabAi, @NonNull AppCompatTextView tvTabReal, @NonNull AppCompatImageView ivBack, @NonNull ViewPager2 viewPager, @NonNull View tabAi, @NonNull View tabReal) {
        this.rootView = rootView;
        this.indicatorAi = indicatorAi;
        this.indicatorReal = indicatorReal;
        this.tvTabAi = tvTabAi;
        this.tvTabReal = tvTabReal;
        this.ivBack = ivBack;
        this.viewPager = viewPager;
        this.tabAi = tabAi;
        this.tabReal = tabReal;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCarryTalentCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCarryTalentCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_carry_talent_create, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCarryTalentCreateBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.indicatorAi;
            View indicatorAi = ViewBindings.findChildViewById(rootView, id);
            if (indicatorAi == null) {
                break missingId;
            }
            id = R.id.indicatorReal;
            View indicatorReal = ViewBindings.findChildViewById(rootView, id);
            if (indicatorReal == null) {
                break missingId;
            }
            id = R.id.tvTabAi;
            AppCompatTextView tvTabAi = ViewBindings.findChildViewById(rootView, id);
            if (tvTabAi == null) {
                break missingId;
            }
            id = R.id.tvTabReal;
            AppCompatTextView tvTabReal = ViewBindings.findChildViewById(rootView, id);
            if (tvTabReal == null) {
                break missingId;
            }
            id = R.id.ivBack;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            id = R.id.tabAi;
            View tabAi = ViewBindings.findChildViewById(rootView, id);
            if (tabAi == null) {
                break missingId;
            }
            id = R.id.tabReal;
            View tabReal = ViewBindings.findChildViewById(rootView, id);
            if (tabReal == null) {
                break missingId;
            }
            return new ActivityCarryTalentCreateBinding((ConstraintLayout) rootView, indicatorAi, indicatorReal, tvTabAi, tvTabReal, ivBack, viewPager, tabAi, tabReal);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
