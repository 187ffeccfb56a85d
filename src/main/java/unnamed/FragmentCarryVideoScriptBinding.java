package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.solrodor.kmzs.business.home.widget.NestedScrollableHost;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class FragmentCarryVideoScriptBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final TextView btnNext;

    public final TextView btnPrev;

    public final LinearLayout layoutBottom;

    public final LinearLayout layoutContent;

    public final ViewPager2 scriptPager;

    public final NestedScrollableHost scriptPagerHost;

    public final TabLayout scriptTab;

    public FragmentCarryVideoScriptBinding(ConstraintLayout p0, TextView p1, TextView p2, LinearLayout p3, LinearLayout p4, ViewPager2 p5, NestedScrollableHost p6, TabLayout p7) {
        this.rootView = p0;
        this.btnNext = p1;
        this.btnPrev = p2;
        this.layoutBottom = p3;
        this.layoutContent = p4;
        this.scriptPager = p5;
        this.scriptPagerHost = p6;
        this.scriptTab = p7;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
