package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class CarrySubTabBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public final int index;

    public final ViewPager2 pager;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    public CarrySubTabBinding(LinearLayout p0, ViewPager2 p1, TabLayout p2, int p3) {
        this.rootView = p0;
        this.pager = p1;
        this.viewPager = p1;
        this.tabLayout = p2;
        this.index = p3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
