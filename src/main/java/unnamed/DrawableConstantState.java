/*
 * Shares one ImageState among drawables: both newDrawable overloads wrap this same state in a new
 * StateDrawable and ignore any Resources. Reporting zero changing configurations means no
 * configuration change invalidates it.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class DrawableConstantState extends Drawable.ConstantState {
    public final ImageState state;

    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        return new StateDrawable(this);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        return new StateDrawable(this);
    }

    public DrawableConstantState(ImageState imageState) {
        this.state = imageState;
    }
}
