/*
 * Static forwarders for WindowInsets.Builder and WindowInsetsController calls. The controller
 * helpers use setSystemBarsAppearance(appearance, mask), which changes only the bits in the mask
 * and keeps the rest of the current appearance.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public abstract class WindowInsetsHelpers {
    public static void setBuilderInsets(WindowInsets.Builder builder, int types, Insets insets) {
        builder.setInsets(types, insets);
    }

    public static void setBuilderVisible(WindowInsets.Builder builder, int types, boolean visible) {
        builder.setVisible(types, visible);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        // Appearance and mask are both 8, so bit 8 is switched on. clearLightStatusBars passes 0
        // with mask 8 to switch it off.
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }

    public static void setBuilderInsetsIgnoringVisibility(WindowInsets.Builder builder, int types, Insets insets) {
        // Unlike setBuilderInsets, these insets apply whether or not the bars are currently
        // visible.
        builder.setInsetsIgnoringVisibility(types, insets);
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        // Same pattern for bit 16: it is set here and cleared by clearLightNavigationBars.
        windowInsetsController.setSystemBarsAppearance(16, 16);
    }

    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }

    public static void clearSystemBarsAppearance(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 0);
    }
}
