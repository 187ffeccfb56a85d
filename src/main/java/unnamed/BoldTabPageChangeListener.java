/*
 * Makes the selected ViewPager2 page's tab text bold and sets every other tab's text to normal. On
 * each selection it walks all tabs of the given TabLayout and sets the typeface of each tab's
 * tabText view.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solrodor.kmzs.R;

public final class BoldTabPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final TabLayout tabLayout;

    public BoldTabPageChangeListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final void onPageSelected(int i) {
        super.onPageSelected(i);
        TabLayout tabLayout = this.tabLayout;
        int tabCount = tabLayout.getTabCount();
        for (int i1 = 0; i1 < tabCount; i1++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i1);
            View customView;
            // A tab with no custom view or no tabText child gives null and is left unchanged.
            TextView view = (tabAt == null || (customView = tabAt.getCustomView()) == null ||
                    (view = (AppCompatTextView) customView.findViewById(R.id.tabText)) ==
                            null) ? null : ((AppCompatTextView) view);
            // For example, selecting page 2 of four tabs bolds tab 2 and resets tabs 0, 1 and 3,
            // so the previous selection loses its bold.
            if (i1 == i) {
                if (view != null) {
                    view.setTypeface(Typeface.DEFAULT_BOLD);
                }
            } else if (view != null) {
                view.setTypeface(Typeface.DEFAULT);
            }
        }
    }
}
