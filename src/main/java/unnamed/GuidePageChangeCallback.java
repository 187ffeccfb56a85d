package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import java.util.Objects;

/**
 * Reports each page the guide's pager settles on to the guide's view model.
 */
public final class GuidePageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final GuideActivity2 owner;

    public GuidePageChangeCallback(GuideActivity2 owner) {
        this.owner = owner;
    }

    /**
     * The value is only set when it changes, so a page turn the view model asked for is not
     * reported back to it.
     */
    @Override
    public final void onPageSelected(int position) {
        owner.setCurrentIndex(position);
        if (!Objects.equals(owner.getGuideViewModel().getPageIndexLiveData().getValue(), position)) {
            owner.getGuideViewModel().getPageIndexLiveData().setValue(position);
        }
    }
}
