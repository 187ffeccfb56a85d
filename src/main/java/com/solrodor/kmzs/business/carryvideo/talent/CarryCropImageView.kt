package com.solrodor.kmzs.business.carryvideo.talent

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import unnamed.FileDirs
import unnamed.ScaleGestureListener
import java.io.File
import java.io.FileOutputStream

/**
 * Crop view of the talent photo: the image is moved and pinch-scaled under a centred circle, and
 * the part inside the circle is cut out as a square bitmap.
 */
class CarryCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Maps the bitmap into the view. */
    val cropMatrix = Matrix()

    /** Scratch values of [cropMatrix]. */
    val matrixValues = FloatArray(9)

    /** The smallest scale at which the image still covers the circle. */
    var mScale = 1f

    private var bitmap: Bitmap? = null
    private val circle = RectF()
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val maskPaint = Paint().apply { color = Color.parseColor("#99000000") }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val maskPath = Path()
    private val scaleDetector = ScaleGestureDetector(context, ScaleGestureListener(1, this))
    private var lastX = 0f
    private var lastY = 0f

    fun setImage(bitmap: Bitmap) {
        this.bitmap = bitmap
        resetMatrix()
        invalidate()
    }

    fun setImageBitmap(bitmap: Bitmap) = setImage(bitmap)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The circle takes 80% of the shorter side, centred.
        val radius = minOf(w, h) * 0.4f
        circle.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius)
        maskPath.reset()
        maskPath.fillType = Path.FillType.EVEN_ODD
        maskPath.addRect(0f, 0f, w.toFloat(), h.toFloat(), Path.Direction.CW)
        maskPath.addOval(circle, Path.Direction.CW)
        resetMatrix()
    }

    /** Scales the image so it just covers the circle and centres it there. */
    private fun resetMatrix() {
        val bm = bitmap ?: return
        if (circle.isEmpty) return
        mScale = maxOf(circle.width() / bm.width, circle.height() / bm.height)
        cropMatrix.reset()
        cropMatrix.postScale(mScale, mScale)
        cropMatrix.postTranslate(circle.centerX() - bm.width * mScale / 2f, circle.centerY() - bm.height * mScale / 2f)
    }

    /** Moves the image back so that it covers the whole circle. */
    fun constrainToBounds() {
        val bm = bitmap ?: return
        val rect = RectF(0f, 0f, bm.width.toFloat(), bm.height.toFloat())
        cropMatrix.mapRect(rect)
        var dx = 0f
        var dy = 0f
        if (rect.left > circle.left) dx = circle.left - rect.left
        if (rect.right < circle.right) dx = circle.right - rect.right
        if (rect.top > circle.top) dy = circle.top - rect.top
        if (rect.bottom < circle.bottom) dy = circle.bottom - rect.bottom
        cropMatrix.postTranslate(dx, dy)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                cropMatrix.postTranslate(event.x - lastX, event.y - lastY)
                constrainToBounds()
                invalidate()
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // The finger that stays becomes the drag anchor.
                val index = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(index)
                lastY = event.getY(index)
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bm = bitmap ?: return
        canvas.drawBitmap(bm, cropMatrix, bitmapPaint)
        canvas.drawPath(maskPath, maskPaint)
        canvas.drawOval(circle, borderPaint)
    }

    /** The square of the image under the circle, or null without an image or layout. */
    val croppedBitmap: Bitmap?
        get() {
            val bm = bitmap ?: return null
            if (circle.isEmpty) return null
            val inverse = Matrix()
            if (!cropMatrix.invert(inverse)) return null
            val src = RectF(circle)
            inverse.mapRect(src)
            val left = src.left.toInt().coerceIn(0, bm.width - 1)
            val top = src.top.toInt().coerceIn(0, bm.height - 1)
            val size = minOf(src.width().toInt(), bm.width - left, bm.height - top)
            if (size <= 0) return null
            return Bitmap.createBitmap(bm, left, top, size, size)
        }

    /** Saves [croppedBitmap] as a PNG in the carry folder; null when there is none or saving fails. */
    fun exportCircleCrop(): File? {
        val cropped = croppedBitmap ?: return null
        val file = File(FileDirs.getSubDir(context, "home", "carry"), "crop_${System.currentTimeMillis()}.png")
        return try {
            FileOutputStream(file).use { cropped.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file
        } catch (_: Throwable) {
            null
        }
    }
}
