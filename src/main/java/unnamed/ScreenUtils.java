/*
 * Reads the screen size in pixels and converts dp to pixels. On Android 11 (API 30) and later the
 * display comes from the context itself; before that it comes from the window manager service's
 * default display. Lookups report failure with sentinel values instead of exceptions: 0 when there
 * is no window manager and -1 when there is no display.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.callaren.phonelogin.PhoneLoginHelper;

public abstract class ScreenUtils {
    public static int getScreenWidth(Context context) {
        int screenWidth;
        // Context.getDisplay exists only from API 30. The platform throws from it for a context
        // not tied to a display, such as the application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display display = context.getDisplay();
            if (display == null) {
                return -1;
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
        } else {
            // "window" is the value of Context.WINDOW_SERVICE.
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            if (windowManager == null) {
                return 0;
            }
            DisplayMetrics displayMetrics2 = new DisplayMetrics();
            Display defaultDisplay = windowManager.getDefaultDisplay();
            if (defaultDisplay == null) {
                return -1;
            }
            defaultDisplay.getMetrics(displayMetrics2);
            screenWidth = displayMetrics2.widthPixels;
        }
        return screenWidth;
    }

    /**
     * Same lookup as getScreenWidth but from an Activity, with one null check covering both paths
     * before heightPixels is read.
     */
    public static int getScreenHeight(Activity activity) {
        Display display;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display = activity.getDisplay();
        } else {
            WindowManager windowManager = (WindowManager) activity.getSystemService("window");
            if (windowManager == null) {
                return 0;
            }
            display = windowManager.getDefaultDisplay();
        }
        if (display == null) {
            return -1;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Negative values are not rounded to the nearest pixel: at density 1, -2.6 becomes -2.1 after
     * adding 0.5, which casts to -2.
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 rounds non-negative results to the nearest pixel,
        // e.g. 2.4 gives 2 and 2.6 gives 3. PhoneLoginHelper.application must be set first.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, PhoneLoginHelper.application.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** The same as {@link #dpToPx(float)}. */
    public static int dp(float dp) {
        return dpToPx(dp);
    }
}
