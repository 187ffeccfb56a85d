/*
 * Fill content that paints the union of its path shapes with one solid color, with animated alpha,
 * color filter, blur and layer effect. The constructor builds the animations from the fill data
 * and the layer's effects, registers them on the layer and listens to them, so each value change
 * calls onValueChanged and asks for a redraw. setContents collects the PathShape siblings.
 * getBounds and draw then each rebuild the shared path from those shapes under the given matrix,
 * so neither can rely on the path the other left.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.core.graphics.BlendModeCompat;
import androidx.core.graphics.PaintCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 填充内容
 */
public final class GradientFillContent implements Content, DrawingContent, CompositeMarker {

    public final DrawableLayer layer; // 所属图层
    public final Path path = new Path(); // 路径
    public final PaintHolder paint = new PaintHolder(1); // 画笔

    /**
     * Holds only PathShape entries, in the order setContents received them.
     */
    public final ArrayList pathList = new ArrayList<>(); // 图形路径

    public final AnimationSettings gradientAnimation; // 颜色动画
    public final AnimationSettings opacityAnimation; // 透明度动画

    /**
     * Null until a color filter callback is added; draw applies a filter only while this is set.
     */
    public ValueAnimation colorFilterAnimation;

    public final LottieContext lottie; // 用于触发重绘
    public final String name; // 内容名称
    public final boolean hidden; // 是否隐藏

    public AnimationSettings blurAnimation; // 模糊动画
    /**
     * Blur radius used by the last draw; an unchanged value skips replacing the mask filter.
     */
    public float blurRadius;

    /**
     * Created only when the layer has an effect from getDashEffect; the effect keys in
     * addValueCallback do nothing while this is null.
     */
    public PathShapeContent dashContent;

    public GradientFillContent(LottieContext lottie, DrawableLayer layer, ShapeFillData fill) {
        this.layer = layer;
        this.name = fill.name;
        this.hidden = fill.hidden;

        this.lottie = lottie;
        // 设置模糊动画
        if (layer.getBlurEffect() != null) { // 如果有模糊效果则创建动画
            // Listening here makes each blur change trigger a redraw through onValueChanged.
            blurAnimation = ((ListCursorHolder) layer.getBlurEffect().value).createAnimation();
            blurAnimation.addUpdateListener(this);
            layer.addAnimation(blurAnimation);
        }


        if (layer.getDashEffect() != null) {
            dashContent = new PathShapeContent(
                    this, layer, layer.getDashEffect()
            );
        }

        TypedCodecHolder colorHolder = fill.color;
        TypedCodecHolder opacityHolder = fill.opacity;
        // Without both a color and an opacity, both animations stay null and the constructor
        // returns before the blend mode and fill type are set.
        if (colorHolder == null || opacityHolder == null) {
            gradientAnimation = null;
            opacityAnimation = null;
            return;
        }

        // 设置画笔混合模式
        BlendModeCompat compat = null;
        // Only ordinals 2, 3, 4, 5 and 16 map to a blend mode; any other ordinal leaves compat
        // null.
        switch (EnumCompat.ordinal(layer.layerModel.blendMode)) {
            case 2:
                compat = BlendModeCompat.SCREEN;
                break;
            case 3:
                compat = BlendModeCompat.OVERLAY;
                break;
            case 4:
                compat = BlendModeCompat.DARKEN;
                break;
            case 5:
                compat = BlendModeCompat.LIGHTEN;
                break;
            case 16:
                compat = BlendModeCompat.PLUS;
                break;
        }
        PaintCompat.setBlendMode(paint, compat);

        // 设置画笔路径类型
        path.setFillType(fill.fillType);

        // 创建颜色动画
        gradientAnimation = colorHolder.createAnimation();
        gradientAnimation.addUpdateListener(this);
        layer.addAnimation(gradientAnimation);

        // 创建透明度动画
        opacityAnimation = opacityHolder.createAnimation();
        opacityAnimation.addUpdateListener(this);
        layer.addAnimation(opacityAnimation);
    }


    /*
     * 动画值变化回调
     * 强制重绘
     */
    @Override
    public final void onValueChanged() {
        lottie.invalidateSelf();
    }

    /*
     * 保存路径图形
     */
    @Override
    public final void setContents(
            List list, List list1
    ) {
        // Only the second list is read. A second call appends, so the same shapes would be listed
        // twice.
        for (int i = 0;
             i < list1.size();
             ++i
        ) {
            Shape shape = (Shape) list1.get(i);
            if (shape instanceof PathShape) {
                pathList.add((PathShape) shape);
            }
        }
    }

    @Override
    public final void resolveKeyPath(ElementPath keyPath, int i, ArrayList list, ElementPath currentPath) {
        PointFUtils.resolveKeyPath(keyPath, i, list, currentPath, this);
    }

    /*
     * 计算内容边界
     * 根据矩阵 合并所有路径
     */
    @Override
    public final void getBounds(RectF bounds, Matrix matrix, boolean z) {
        Path path = this.path;
        path.reset();
        int i = 0;
        while (i < pathList.size()) {
            PathShape shape = (PathShape) pathList.get(i);
            // Each shape's path is added transformed by the matrix, so the bounds are in the
            // matrix's space.
            path.addPath(shape.getPath(), matrix);
            ++i;
        }
        path.computeBounds(bounds, false);
        // Pads one pixel on every side; for example, 10,10,50,50 becomes 9,9,51,51.
        bounds.set(bounds.left - 1.0F, bounds.top - 1.0F, bounds.right + 1.0F, bounds.bottom + 1.0F);
    }

    /*
     * 根据 caller 判断 给对应属性设置值回调
     */
    @Override
    public final void addValueCallback(
            ValueCallbackHolder callback,
            Object caller
    ) {
        PointF point = PropertyKeys.POINT;
        // Callers are compared by reference. Integer.valueOf(1) and the boxed 5 below come from
        // the Integer cache, so a key matches only when the caller passes that same cached boxed
        // value.
        if (caller == Integer.valueOf(1)) {
            gradientAnimation.setValueCallback(callback);
        } else if (caller == Integer.valueOf(4)) {
            opacityAnimation.setValueCallback(callback);
        } else {
            ColorFilter colorFilter = PropertyKeys.COLOR_FILTER;
            DrawableLayer layer = this.layer;
            if (caller == colorFilter) {
                // The old color filter animation is removed first so the layer never holds two; a
                // null callback then leaves no filter.
                if (colorFilterAnimation != null) {
                    layer.removeAnimation(colorFilterAnimation);
                }

                if (callback == null) {
                    colorFilterAnimation = null;
                }
                else {
                    colorFilterAnimation = new ValueAnimation(callback, (Object) null);
                    colorFilterAnimation.addUpdateListener(this);
                    layer.addAnimation(colorFilterAnimation);
                }
            }
            else if (caller == PropertyKeys.BLUR_RADIUS) {
                // An existing blur animation just gets the new callback. Otherwise one is built
                // from the callback alone and registered the way the constructor registers its
                // animations.
                if (blurAnimation != null) {
                    blurAnimation.setValueCallback(callback);
                } else {
                    blurAnimation = new ValueAnimation(callback, null);
                    blurAnimation.addUpdateListener(this);
                    layer.addAnimation(blurAnimation);
                }
            } else {
                Integer integer = 5;
                PathShapeContent effect = dashContent;
                // Effect keys apply only when dashContent exists; any other key is ignored.
                if (caller == integer && effect != null) {
                    effect.colorAnimation.setValueCallback(callback);
                } else if (caller == PropertyKeys.EFFECT_OPACITY && effect != null) {
                    effect.setOpacityCallback(callback);
                } else if (caller == PropertyKeys.EFFECT_DIRECTION && effect != null) {
                    effect.directionAnimation.setValueCallback(callback);
                } else if (caller == PropertyKeys.EFFECT_DISTANCE && effect != null) {
                    effect.distanceAnimation.setValueCallback(callback);
                } else if (caller == PropertyKeys.EFFECT_RADIUS && effect != null) {
                    effect.radiusAnimation.setValueCallback(callback);
                }
            }
        }
    }

    /*
     * 绘制
     * i -> 父级不透明度
     */
    @Override
    public final void draw(Canvas canvas, Matrix matrix, int i) {
        // Hidden content draws nothing and leaves the paint unchanged.
        if (hidden) {
            return;
        }
        GradientAnimator animator = (GradientAnimator) this.gradientAnimation;
        int color = animator.getIntValue(animator.keyframes.getCurrent(), animator.getProgress());
        // i is the parent opacity from 0 to 255, and the animation gives a percent from 0 to 100.
        // For example, i 255 and opacity 50 give 255/255*50/100*255 = 127.5, truncated to 127.
        int alpha = (int) (((float) i / 255.0f) * (float) ((Integer) this.opacityAnimation.getValue()).intValue() / 100.0f * 255.0f);
        PointF point = PointFUtils.POINT;

        int min = Math.min(255, alpha);
        int i2 = 0;
        // Alpha is clamped to 0 to 255 and placed in the top byte. It replaces the color's own
        // alpha, while the RGB in the low 24 bits is kept.
        int max = (Math.max(0, min) << 24) | (color & 16777215);
        PaintHolder paint = this.paint;
        paint.setColor(max);

        ValueAnimation filterAnimation = colorFilterAnimation;
        if (filterAnimation != null) {
            paint.setColorFilter((ColorFilter) filterAnimation.getValue());
        }

        // 当有模糊动画时应用
        AnimationSettings blur = blurAnimation;
        if (blur != null) {
            float floatValue = ((Float) blur.getValue()).floatValue();
            // A zero radius removes the mask filter.
            if (floatValue == 0.0f) {
                paint.setMaskFilter(null);
            }
            else if (floatValue != blurRadius) {
                DrawableLayer layer = this.layer;
                BlurMaskFilter blurMaskFilter;
                // The layer caches one filter per radius, so contents on the same layer with the
                // same radius reuse one BlurMaskFilter. Its radius is half the animated value.
                if (layer.blurMaskFilterRadius == floatValue) {
                    blurMaskFilter = layer.blurMaskFilter;
                } else {
                    blurMaskFilter = new BlurMaskFilter(floatValue / 2.0f, BlurMaskFilter.Blur.NORMAL);
                    layer.blurMaskFilterRadius = floatValue;
                    layer.blurMaskFilter = blurMaskFilter;
                }
                paint.setMaskFilter(blurMaskFilter);
            }

            // Stored even when zero, so a later nonzero value is always seen as a change.
            blurRadius = floatValue;
        }
        // 应用图层效果
        PathShapeContent effect = this.dashContent;
        if (effect != null) {
            // The effect adjusts the paint after the color and blur are set, just before drawing.
            effect.applyTo(paint);
        }
        // 图层绘图
        Path path = this.path;
        // Rebuilt on every draw, because getBounds also resets and reuses this path.
        path.reset();
        while (i2 < pathList.size()) {
            path.addPath(((PathShape)pathList.get(i2)).getPath(), matrix);
            ++i2;
        }
        canvas.drawPath(path, paint);
    }


    @Override
    public final String getName() {
        return this.name;
    }
}
