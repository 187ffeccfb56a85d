package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeListener2 extends ViewPager2.OnPageChangeCallback {
    public final BannerViewHolder holder;

    public PageChangeListener2(BannerViewHolder bannerViewHolder) {
        this.holder = bannerViewHolder;
    }

    /**
     * Forwards every newly selected page position to the banner holder.
     */
    @Override
    public final void onPageSelected(int position) {
        this.holder.selectPage(position);
    }
}
