/*
 * Page-change callback for a ViewPager2 banner that reports each newly selected page to its view
 * holder.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class BannerPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final HomeBannerViewHolder holder;

    public BannerPageChangeListener(HomeBannerViewHolder bannerViewHolder) {
        this.holder = bannerViewHolder;
    }

    @Override
    public final void onPageSelected(int position) {
        // Runs each time ViewPager2 settles on a new page, and the position is passed unchanged to
        // the holder.
        this.holder.reportShown(position);
    }
}
