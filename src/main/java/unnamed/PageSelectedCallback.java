/*
 * Keeps the script fragment's selected slot in step with the ViewPager2 page that becomes
 * selected. For each selection it finds the slot at that position and stores the slot's local id
 * as the selected id in the slot manager. It then asks the fragment to adjust its scrolled content
 * and refresh its navigation buttons.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.collections.CollectionsKt;

public final class PageSelectedCallback extends ViewPager2.OnPageChangeCallback {
    public final CarryVideoScriptFragment fragment;

    public PageSelectedCallback(CarryVideoScriptFragment carryVideoScriptFragment) {
        this.fragment = carryVideoScriptFragment;
    }

    @Override
    public final void onPageSelected(int position) {
        CarryVideoScriptFragment carryVideoScriptFragment = this.fragment;
        // Page changes are ignored while the fragment's hasResumed flag is set (PostRunnable clears it).
        if (carryVideoScriptFragment.getHasResumed()) {
            return;
        }
        // getOrNull returns null for a position outside the item list, for example position 5 with
        // 3 items, so such a page is ignored.
        ScriptSlot scriptBlockGroup = CollectionsKt.getOrNull(carryVideoScriptFragment.getScriptViewModel().getSlotManager().getItems(), position);
        if (scriptBlockGroup == null) {
            return;
        }
        carryVideoScriptFragment.getScriptViewModel().getSlotManager().setSelectedId(scriptBlockGroup.getLocalId());
        carryVideoScriptFragment.adjustScrollContent();
        carryVideoScriptFragment.updateNavButtons();
    }
}
