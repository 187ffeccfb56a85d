/*
 * Tab listener that keeps a score dialog's selection in step with the chosen tab. Only selection
 * matters, so reselect and unselect do nothing.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectionListener5 implements TabLayout.OnTabSelectedListener {
    public final ModelScoreDialog dialog;

    public TabSelectionListener5(ModelScoreDialog modelScoreDialog) {
        this.dialog = modelScoreDialog;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // A null tab is ignored.
        if (tab != null) {
            int position = tab.getPosition();
            ModelScoreDialog modelScoreDialog = this.dialog;
            modelScoreDialog.selectedIndex = position;
            // The tab position indexes items directly, so items needs a PptDraftState entry for
            // every tab.
            modelScoreDialog.bindScore((PptDraftState) modelScoreDialog.items.get(position));
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
