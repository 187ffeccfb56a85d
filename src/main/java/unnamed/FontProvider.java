/*
 * Lottie font delegate whose subclasses must implement fetchFont(name). The three-argument fetch
 * and both path lookups return null unless overridden.
 */
package unnamed;

import android.graphics.Typeface;
import com.airbnb.lottie.FontAssetDelegate;

public abstract class FontProvider extends FontAssetDelegate {
    public abstract Typeface fetchFont(String name);

    public String getFontPath(String name, String family, String style) {
        return null;
    }

    public Typeface fetchFont(String name, String family, String style) {
        return null;
    }

    public String getFontPath(String name) {
        return null;
    }
}
