/*
 * A layer that paints a solid rectangle of the model's solidWidth by solidHeight in its
 * solidColor. Callbacks registered through setValueCallback can replace the model color and add a
 * color filter when the layer is drawn. The final alpha combines the color's own alpha, the
 * transform's opacity percentage and the parent alpha. getBounds reports the same rectangle mapped
 * through the inherited boundsMatrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class ShapeLayer extends DrawableLayer {
    public final LayerModel layer;
    public final RectF bounds;
    public final PaintHolder fillPaint;
    /**
     * Scratch buffer for the four rectangle corners as x,y pairs, reused on every draw so that
     * drawing allocates no new array.
     */
    public final float[] points;
    public final Path path;
    public ValueAnimation colorFilterAnimation;
    public ValueAnimation colorAnimation;

    public ShapeLayer (LottieContext lottieContext, LayerModel layerModel) {
        super(lottieContext, layerModel);
        this.bounds = new RectF();
        this.fillPaint = new PaintHolder();
        this.points = new float[8];
        this.path = new Path();
        this.layer = layerModel;
        // The paint starts fully transparent; drawContent sets the real alpha before each draw.
        this.fillPaint.setAlpha(0);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(layerModel.solidColor);
    }

    @Override
    public final void getBounds (RectF outBounds, Matrix matrix, boolean applyTransform) {
        super.getBounds(outBounds, matrix, applyTransform);
        RectF rect = this.bounds;
        LayerModel layerModel = this.layer;
        // The rectangle starts at the layer origin and is mapped through the inherited
        // boundsMatrix before it is copied to outBounds.
        rect.set(0.0F, 0.0F, layerModel.solidWidth, layerModel.solidHeight);
        boundsMatrix.mapRect(rect);
        outBounds.set(rect);
    }

    @Override
    public final void setValueCallback (ValueCallbackHolder callbackHolder, Object property) {
        super.setValueCallback(callbackHolder, property);
        // Properties are matched by reference. A null holder clears the matching override.
        if (property == PropertyKeys.COLOR_FILTER) {
            if(callbackHolder == null) {
                this.colorFilterAnimation = null;
            } else {
                this.colorFilterAnimation = new ValueAnimation(callbackHolder, null);
            }
        } else if (property == Integer.valueOf(1)) {
            if (callbackHolder == null) {
                this.colorAnimation = null;
                int color = layer.solidColor;
                this.fillPaint.setColor(color);
            } else {
                this.colorAnimation = new ValueAnimation(callbackHolder, null);
            }
        }
    }

    @Override
    public final void drawContent (Canvas canvas, Matrix matrix, int parentAlpha) {
        LayerModel layerModel = this.layer;
        int alpha = Color.alpha(layerModel.solidColor);
        // A model color with zero alpha skips drawing entirely, even when an override color is
        // opaque.
        if (alpha == 0) {
            return;
        }
        ValueAnimation animation = this.colorAnimation;
        Integer integer;
        if (animation == null) {
            integer = null;
        } else {
            integer = (Integer) animation.getValue();
        }
        PaintHolder paint = this.fillPaint;
        // setColor also sets the paint's alpha, but setAlpha below replaces it, so only the RGB
        // part of an override color takes effect.
        if (integer != null) {
            paint.setColor(integer.intValue());
        } else {
            paint.setColor(layerModel.solidColor);
        }
        AnimationSettings opacitySettings = transform.opacity;
        // Worked example: color alpha 255, opacity 50 and parentAlpha 128 give 255/255 * 50/100 *
        // 128/255 * 255 = 64. When there is no opacity setting, 100 percent is used.
        int alphaValue = (int)(alpha / 255.0F * (opacitySettings == null ? 100 : ((Integer) opacitySettings.getValue()).intValue()) / 100.0F * (parentAlpha / 255.0F) * 255.0F);
        paint.setAlpha(alphaValue);
        ValueAnimation filterAnimation = this.colorFilterAnimation;
        if (filterAnimation != null) {
            paint.setColorFilter((ColorFilter) filterAnimation.getValue());
        }
        // When the scaled alpha is 0, nothing is drawn, although the paint's color, alpha and
        // filter have already been updated.
        if (alphaValue > 0) {
            float[] pts = this.points;
            pts[0] = 0.0F;
            pts[1] = 0.0F;
            float width = pts[2] = layerModel.solidWidth;
            pts[3] = 0.0F;
            pts[4] = width;
            float height = pts[5] = layerModel.solidHeight;
            pts[6] = 0.0F;
            pts[7] = height;
            // The corners are mapped through the draw matrix instead of transforming the canvas,
            // so a rotated or skewed matrix produces a matching quadrilateral path.
            matrix.mapPoints(pts);
            Path drawPath = this.path;
            drawPath.reset();
            drawPath.moveTo(pts[0], pts[1]);
            drawPath.lineTo(pts[2], pts[3]);
            drawPath.lineTo(pts[4], pts[5]);
            drawPath.lineTo(pts[6], pts[7]);
            drawPath.lineTo(pts[0], pts[1]);
            drawPath.close();
            canvas.drawPath(drawPath, paint);
        }
    }
}
