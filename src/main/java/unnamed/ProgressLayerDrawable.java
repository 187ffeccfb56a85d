/*
 * LayerDrawable whose getLayer returns the ProgressDrawable behind a standard progress-bar layer
 * id.
 */
package unnamed;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class ProgressLayerDrawable extends LayerDrawable {
    /**
     * The background layer is cast directly. The progress and secondaryProgress layers are
     * unwrapped from their ClipDrawable first. Any other id throws RuntimeException, and a layer
     * of an unexpected type throws ClassCastException.
     */
    public final ProgressDrawable getLayer(int param) {
        Drawable layer = findDrawableByLayerId(param);
        if (param != android.R.id.background) {
            if (param != android.R.id.progress && param != android.R.id.secondaryProgress) {
                throw new RuntimeException();
            }
            return (ProgressDrawable) ((ClipDrawable) layer).getDrawable();
        }
        return (ProgressDrawable) layer;
    }

    public ProgressLayerDrawable(Drawable[] param) {
        super(param);
    }
}
