package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerSyncListener extends ViewPager2.OnPageChangeCallback {
    public final CarryVideoRecordPage owner;

    public PagerSyncListener(CarryVideoRecordPage carryVideoRecordPage) {
        this.owner = carryVideoRecordPage;
    }

    @Override
    public final void onPageSelected(int position) {
        // The selected position is not passed on, because onPageChanged takes no arguments.
        this.owner.onPageChanged();
    }
}
