/*
 * Contract for a sheet with a ConstraintLayout root and hooks for bottom padding, being shown,
 * back handling and destroy.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public interface ChannelSheet {

    ConstraintLayout getRoot();

    void applyBottomPadding(int height);

    void onShown();

    boolean isBackBlocked();

    void onDestroy();
}
