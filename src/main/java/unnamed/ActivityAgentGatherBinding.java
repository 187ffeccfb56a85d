package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ActivityAgentGatherBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public final AppCompatImageView ivBack;

    public final TabLayout tabLayout;

    public final AppCompatTextView tvIntegralCount;

    public final AppCompatTextView tvTitle;

    public final ViewPager2 viewPager2;

    public ActivityAgentGatherBinding(LinearLayout p0, AppCompatImageView p1, TabLayout p2, AppCompatTextView p3, AppCompatTextView p4, ViewPager2 p5) {
        this.rootView = p0;
        this.ivBack = p1;
        this.tabLayout = p2;
        this.tvIntegralCount = p3;
        this.tvTitle = p4;
        this.viewPager2 = p5;
    }

    private ActivityAgentGatherBinding(LinearLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.ivBack = (AppCompatImageView) views[0];
        this.tabLayout = (TabLayout) views[1];
        this.tvIntegralCount = (AppCompatTextView) views[2];
        this.tvTitle = (AppCompatTextView) views[3];
        this.viewPager2 = (ViewPager2) views[4];
    }

    @NonNull
    public static ActivityAgentGatherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAgentGatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_agent_gather, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAgentGatherBinding bind(@NonNull View rootView) {
        Object[] views = new Object[5];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.ivBack);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivBack)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.tabLayout);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tabLayout)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.tvIntegralCount);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvIntegralCount)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTitle)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.viewPager2);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewPager2)));
        }
        return new ActivityAgentGatherBinding((LinearLayout) rootView, views);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
