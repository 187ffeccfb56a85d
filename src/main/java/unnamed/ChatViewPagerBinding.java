package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ChatViewPagerBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final ViewPager2 pager;

    public final ViewPager2 viewPager2;

    /** The same pager under the name the home page reads. */
    public final ViewPager2 viewPager;

    public ChatViewPagerBinding(View p0, ViewPager2 p1) {
        this.rootView = p0;
        this.pager = p1;
        this.viewPager2 = p1;
        this.viewPager = p1;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
