/*
 * Adapter observer that, on any data change, moves the banner pager to its start page without
 * animation and then restarts the loop.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class TabAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final BannerMediator owner;

    public TabAdapterObserver(BannerMediator owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        BannerMediator owner = this.owner;
        BannerPagerAdapter bannerPagerAdapter = owner.getBannerAdapter();
        int realItemCount = -1;
        // A missing adapter gives -1 for both the real count and the total item count.
        int itemCount = bannerPagerAdapter != null ? bannerPagerAdapter.getRealItemCount() : -1;
        BannerPagerAdapter bannerPagerAdapter2 = owner.getBannerAdapter();
        int itemCount2 = bannerPagerAdapter2 != null ? bannerPagerAdapter2.getItemCount() : -1;
        // Target page: an empty or missing adapter gives -1; one real item with at least 3 pages
        // gives page 1, with fewer pages -1; otherwise the real count, so 4 real items give page
        // 4.
        if (itemCount2 > 0) {
            if (itemCount == 1) {
                if (itemCount2 >= 3) {
                    realItemCount = 1;
                }
            } else {
                realItemCount = itemCount;
            }
        }
        owner.getMViewPager2().setCurrentItem(realItemCount, false);
        owner.startLoop();
    }
}
