/*
 * Draws the drawable centred in the view, rotated by currentRotation and scaled to fit. The scale
 * is a blend of two fits: one for startRotation and one for targetRotation. The blend factor is
 * the animated fraction of rotationAnimator. Callers set the three rotation fields and drive the
 * animator, and each onDraw reads them fresh. setImageDrawable cancels the animator and zeroes all
 * three angles, so a new image starts upright and fully fitted.
 */
package com.media.picker.widget.crop

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sin

open class RotatableFitCenterImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    companion object {
        const val defaultState = 0
    }

    /**
     * Only read here, for isRunning and animatedFraction. Whoever sets it must also invalidate the
     * view on each frame so the blended scale updates.
     */
    var rotationAnimator: ValueAnimator? = null
    var startRotation: Float = 0f
    var targetRotation: Float = 0f
    var currentRotation: Float = 0f

    init {
        // MATRIX scale type is needed for the matrix passed to setImageMatrix in onDraw to take
        // effect.
        scaleType = ImageView.ScaleType.MATRIX
    }

    /**
     * Reused on every draw to avoid allocating a Matrix per frame.
     */
    private val imageMatrix = Matrix()
    override fun onDraw(canvas: Canvas) {
        val d = drawable
        if (d == null) {
            return
        }
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        val intrinsicWidth = d.intrinsicWidth.toFloat()
        val intrinsicHeight = d.intrinsicHeight.toFloat()

        // Drawables with no intrinsic size can report -1 or 0. Those fall back to default drawing,
        // which also avoids dividing by zero below.
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            super.onDraw(canvas)
            return
        }

        // --- 计算基础纵横比，考虑起始旋转状态 ---
        val startEffectiveWidth: Float
        val startEffectiveHeight: Float
        // 简化判断：|sin(角度)| > 0.5 视为竖向，否则视为横向
        val startIsMostlyVertical = abs(sin(Math.toRadians(startRotation.toDouble()))) > 0.5
        startEffectiveWidth = if (startIsMostlyVertical) {
            intrinsicHeight
        } else {
            intrinsicWidth
        }
        startEffectiveHeight = if (startIsMostlyVertical) {
            intrinsicWidth
        } else {
            intrinsicHeight
        }
        // --- 计算目标纵横比，考虑目标旋转状态 ---
        val targetEffectiveWidth: Float
        val targetEffectiveHeight: Float
        // 简化判断：|sin(角度)| > 0.5 视为竖向，否则视为横向
        val targetIsMostlyVertical = abs(sin(Math.toRadians(targetRotation.toDouble()))) > 0.5

        targetEffectiveWidth = if (targetIsMostlyVertical) {
            intrinsicHeight
        } else {
            intrinsicWidth
        }
        targetEffectiveHeight = if (targetIsMostlyVertical) {
            intrinsicWidth
        } else {
            intrinsicHeight
        }

        // --- 计算初始 (适应旋转前) 和最终 (适应旋转后) 的缩放因子 ---
        val scaleX = viewWidth / startEffectiveWidth
        val scaleY = viewHeight / startEffectiveHeight
        // Example: a 400x200 image in a 1000x500 view. Upright, it fits at min(2.5, 2.5) = 2.5.
        // Turned to 90°, it fits at min(5, 1.25) = 1.25.
        val initialScale = min(scaleX, scaleY) // Fit based on rotated size

        val finalScaleX = viewWidth / targetEffectiveWidth
        val finalScaleY = viewHeight / targetEffectiveHeight
        val finalScale = min(finalScaleX, finalScaleY) // Fit based on rotated size
        // --- 获取动画进度 ---
        val animator = rotationAnimator

        // When idle with target and current unequal, the start fit is used. When they match, the
        // final fit is used. Halfway through the example above, the scale is 1.875.
        val progress = if (animator != null && animator.isRunning) {
            animator.animatedFraction // 获取动画当前进度 (0 to 1)
        } else {
            // 如果动画没有运行
            if (targetRotation != currentRotation) {
                0f
            } else {
                1f
            }
        }
        // --- 插值计算当前缩放 ---
        // 当 progress=0 时 scale=initialScale (适应旋转前 - 无变化)
        // 当 progress=1 时 scale=finalScale (适应旋转后 - 完美填充)
        val scale = initialScale + (finalScale - initialScale) * progress

        // --- 更新矩阵 (scale 为插值得到的) ---
        val m = imageMatrix
        m.reset()
        // The order matters. Move the image centre to the origin, scale, rotate, then move to the
        // view centre. This way rotation happens about the image centre.
        m.setTranslate(-intrinsicWidth / 2.0f, -intrinsicHeight / 2.0f)
        m.postScale(scale, scale) // 应用插值缩放
        // 注意：这里旋转到 currentRotation，动画效果由动态缩放模拟
        m.postRotate(currentRotation) // 最后应用当前旋转角度
        m.postTranslate(viewWidth / 2.0f, viewHeight / 2.0f)

        setImageMatrix(m)
        super.onDraw(canvas) // 调用 super 绘制图像
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Target and current now match, so the next draw uses progress 1 and fits the unrotated
        // image.
        rotationAnimator?.cancel() // 切换图片时取消动画
        startRotation = 0f // 重置旋转状态
        targetRotation = 0f
        currentRotation = 0f
        invalidate() // 触发重绘
    }
}
