/*
 * Records the latest window insets on a DraggerLayout along with whether they include a top inset,
 * then requests a new layout. It returns the insets with the system window part consumed.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import com.solrodor.kmzs.widget.DraggerLayout;

public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {
    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        DraggerLayout layout = (DraggerLayout) view;
        // Only the top inset counts. For example, insets from a bottom navigation bar alone leave
        // hasTopInset false.
        boolean hasTopInset = windowInsets.getSystemWindowInsetTop() > 0;
        layout.lastInsets = windowInsets;
        layout.hasTopInset = hasTopInset;
        // Nothing to draw without a top inset or a background
        layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null);
        layout.requestLayout();
        return windowInsets.consumeSystemWindowInsets();
    }
}
