/*
 * Switches the activity's status bar icons between the light and dark appearance through
 * WindowCompat, and does nothing when the activity has no window.
 */
package unnamed;

import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentActivity;

public abstract class StatusBarUtils {
    public static void setLightStatusBars (FragmentActivity activity, Boolean light) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // light is a boxed Boolean that is unboxed here, so passing null throws
        // NullPointerException; true asks for dark icons suited to a light status bar.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }
}
