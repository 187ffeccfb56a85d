/*
 * Page change callback that updates the page's tab state on every selection and logs a
 * presenter_tab_click analytics event for every selection after the first.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class TabPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final CarryTalentCreatePage owner;
    // The first selection is not reported.
    public boolean ignoreFirst;

    public TabPageChangeListener(CarryTalentCreatePage owner) {
        super();
        this.owner = owner;
        this.ignoreFirst = true;
    }

    @Override
    public final void onPageSelected(int position) {
        CarryTalentCreatePage page = this.owner;
        page.updateTabState(position);
        if (this.ignoreFirst) {
            this.ignoreFirst = false;
            return;
        }
        // Position 0 is reported as ai and every other position as real.
        String presenterType = position == 0 ? "ai" : "real";
        Analytics.trackEventWithDefaults("presenter_tab_click",
                MapBuilder.paramsOf(presenterType, "presenterType", "presenter_type", presenterType), 0, 4);
    }
}
