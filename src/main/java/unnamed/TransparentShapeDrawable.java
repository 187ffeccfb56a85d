/*
 * Layer that takes up no space and draws nothing: getBounds lets the superclass run and then
 * zeroes the rectangle, and drawLayer is empty.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class TransparentShapeDrawable extends DrawableLayer {
    @Override // unnamed.DrawableLayer
    public final void getBounds(RectF rectF, Matrix matrix, boolean applyParents) {
        super.getBounds(rectF, matrix, applyParents);
        // Callers measuring this layer get an empty rectangle at the origin, whatever matrix they
        // pass.
        rectF.set(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override // unnamed.DrawableLayer
    public final void drawLayer(Canvas canvas, Matrix matrix, int alpha) {
    }

    public TransparentShapeDrawable(LottieContext lottiecontext, LayerModel layerModel) {
        super(lottiecontext, layerModel);
    }
}
