/*
 * Loads a drawable by resource id, trying a themed AppCompat lookup first and falling back to
 * ResourcesCompat. A static flag records whether the AppCompat path is usable, and once it throws
 * NoClassDefFoundError every later call skips it. An IllegalStateException is rethrown unless the
 * resource context belongs to another package, in which case ContextCompat loads the drawable
 * without the theme.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public abstract class ResourceDrawableLoader {
    /**
     * Shared across threads. It is only ever cleared, never set back to true.
     */
    public static volatile boolean useFrameworkDrawables = true;

    public static Drawable loadDrawable(Context themeContext, Context resourceContext, int id, Resources.Theme theme) {
        try {
            if (useFrameworkDrawables) {
                return getThemedDrawable(resourceContext, id, theme);
            }
        } catch (NoClassDefFoundError e) {
            // The classes behind the first path are missing, so that path is disabled for all
            // later calls and the fallback is used now.
            useFrameworkDrawables = false;
        } catch (IllegalStateException e2) {
            // When the two contexts come from different packages, the drawable is loaded unthemed
            // through ContextCompat. For the same package the error is rethrown.
            if (!themeContext.getPackageName().equals(resourceContext.getPackageName())) {
                return ContextCompat.getDrawable(resourceContext, id);
            }
            throw e2;
        } catch (Resources.NotFoundException e3) {
            // fall back to ResourcesCompat below
        }
        // Reached when the flag is off, the classes are missing or the resource was not found. A
        // null theme is replaced by the resource context's own.
        if (theme == null) {
            theme = resourceContext.getTheme();
        }
        return ResourcesCompat.getDrawable(resourceContext.getResources(), id, theme);
    }

    public static Drawable getThemedDrawable(Context context, int id, Resources.Theme theme) {
        if (theme != null) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, theme);
            // Applying the theme's resource configuration makes the drawable resolve against it
            // rather than against the wrapped context's.
            wrapper.applyOverrideConfiguration(theme.getResources().getConfiguration());
            context = wrapper;
        }
        return AppCompatResources.getDrawable(context, id);
    }
}
