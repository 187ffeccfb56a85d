/*
 * Keeps the hint text under a banner pager in step with the page shown. When the pager selects a
 * page, it looks up the matching banner item in the activity's list and shows that item's hint
 * string resource in the hint view.
 */
package unnamed;

import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.solrodor.kmzs.bean.ClawIntroBannerItem;
import com.solrodor.kmzs.business.claw.ClawIntroActivity2;

import kotlin.collections.CollectionsKt;

public final class BannerPageListener extends ViewPager2.OnPageChangeCallback {
    public final ClawIntroActivity2 banner;

    public BannerPageListener(ClawIntroActivity2 clawIntroActivity2) {
        this.banner = clawIntroActivity2;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageSelected(int i) {
        ClawIntroActivity2 clawIntroActivity2 = this.banner;
        int size = clawIntroActivity2.banners.size();
        // An empty list would make the modulo below divide by zero, so nothing is updated.
        if (size == 0) {
            return;
        }
        // Page positions can run past the list size, so they wrap around: with 3 banners, page 7
        // maps to item 1.
        ClawIntroBannerItem clawIntroBannerItem = (ClawIntroBannerItem) CollectionsKt.getOrNull(clawIntroActivity2.banners, i % size);
        if (clawIntroBannerItem != null) {
            FragmentHomeBinding fragmentHomeBinding = clawIntroActivity2.binding;
            TextView textView = null;
            if (fragmentHomeBinding != null) {
                textView = fragmentHomeBinding.hintText;
            }
            // With no binding or no hint view there is nothing to update, so the selection is
            // ignored.
            if (textView == null) {
                return;
            }
            textView.setText(clawIntroBannerItem.getHintRes());
        }
    }
}
