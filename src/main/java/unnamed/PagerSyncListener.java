package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerSyncListener extends ViewPager2.OnPageChangeCallback {
    public final CarryVideoRecordPage owner;

    public PagerSyncListener(CarryVideoRecordPage carryVideoRecordPage) {
        this.owner = carryVideoRecordPage;
    }

    @Override
    public final void onPageSelected(int position) {
        // Any tab change leaves manage mode; the selected position is not passed on.
        this.owner.setManageModeFn(false);
    }
}
