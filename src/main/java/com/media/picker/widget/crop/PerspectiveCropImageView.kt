/*
 * Shows an image with a movable four-corner crop frame and returns the chosen region as corner
 * points or as a bitmap. The corners live in cropPoints in drawable pixels, and each onDraw maps
 * them into view pixels in mappedPoints. Touch handling hit-tests against mappedPoints, so a frame
 * must be drawn before touches land where the user sees the corners. A down event picks a corner,
 * an edge or the inside, and later move events change cropPoints through the inverse of
 * imageMatrix. setImageDrawable resets the frame to a centred default every time a new image
 * arrives.
 */
package com.media.picker.widget.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.graphics.createBitmap
import androidx.core.graphics.toColorInt
import com.media.picker.R
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt
import unnamed.GeneralHelpers
import unnamed.PayHelper

class PerspectiveCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RotatableFitCenterImageView(context, attrs, defStyleAttr) {

    /**
     * Fills the fallback circles drawn at corners when no usable corner icon is set.
     */
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Only its color is used, to shade the image area outside the crop hole.
     */
    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val cropPath = Path()
    private val maskPath = Path()

    /**
     * Four corners as x,y pairs in drawable pixels, indexed 0 to 3; setImageDrawable fills them as
     * top-left, top-right, bottom-right, bottom-left.
     */
    private val cropPoints = FloatArray(8)
    /**
     * The same corners in view pixels, written only in onDraw, so touches and
     * getCroppedBitmapAsDisplayed see the last drawn state.
     */
    private val mappedPoints = FloatArray(8)
    /**
     * Drawable bounds in drawable pixels; every drag is clamped to this box.
     */
    private val imageBounds = RectF()
    private val inverseMatrix = Matrix()

    /**
     * Index 0 to 3 of the corner being dragged, or -1 when no corner is held.
     */
    private var selectedCorner = -1
    private var selectedEdge = -1 // 0: Top, 1: Right, 2: Bottom, 3: Left
    private var isDragging = false
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Distance from the finger to the grabbed corner in view pixels, kept so the corner does not
     * jump under the finger when a drag starts.
     */
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f

    // Reusable temp points
    private val anchorPoint = PointF()
    /**
     * Captured at touch-down in drawable space: the opposite corner stays fixed, and these two
     * vectors run from it to the two neighbouring corners.
     */
    private val edgeVectorA = PointF()
    private val edgeVectorB = PointF()

    /**
     * Screen-space corner rounding for the crop hole; onDraw divides it by the matrix scale so it
     * looks the same size at any zoom.
     */
    private val cornerRadius = PayHelper.dpToPx(context, 16f)
    private var touchRadius = 0f
    private val cropRect = RectF()
    /**
     * Holds viewBounds itself, so the exclusion list always covers the whole view after each
     * layout change.
     */
    private val exclusionRects = mutableListOf<Rect>()
    private val viewBounds = Rect()

    private var cornerIcon: Bitmap? = null
    private var cornerIconWidth = 0
    private var cornerIconHeight = 0

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PerspectiveCropImageView,
            0,
            0
        ).apply {
            try {
                // A corner icon that is not a BitmapDrawable is rendered once into a bitmap here;
                // if that fails, cornerIcon stays null and the corners draw as circles.
                getDrawable(R.styleable.PerspectiveCropImageView_cornerIcon)?.let {
                    cornerIcon = drawableToBitmap(it)
                    cornerIconWidth = cornerIcon?.width ?: 0
                    cornerIconHeight = cornerIcon?.height ?: 0
                }
                // Set on every inflation, with or without attributes; hit tests for corners and
                // edges use this view-pixel distance.
                touchRadius = PayHelper.dpToPx(context, 30f).toFloat()
            } finally {
                recycle()
            }
        }

        cornerPaint.style = Paint.Style.FILL
        cornerPaint.color = Color.WHITE

        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 6f
            color = Color.WHITE
        }
        overlayPaint.color = "#99000000".toColorInt()
        // A source image set from the layout arrives before this class's fields exist, so its
        // crop is laid out here.
        drawable?.let { setImageDrawable(it) }
    }
    /**
     * Gets the length the matrix gives a unit x vector, so rotation does not change the result;
     * for example, a 90 degree turn at scale 2 has scaleX 0 and skewY 2, giving 2.
     */
    private fun getMatrixScale(): Float {
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        val scaleX = values[Matrix.MSCALE_X]
        val skewY = values[Matrix.MSKEW_Y]

        return kotlin.math.sqrt(scaleX.pow(2) + skewY.pow(2))
    }

    /**
     * Renders the crop quad at on-screen resolution, not at source resolution, into a bitmap sized
     * to the quad's view-space bounding box. Pixels outside the quad stay transparent. It returns
     * null when the drawable is not a BitmapDrawable or the box is under one pixel wide or tall.
     */
    fun getCroppedBitmapAsDisplayed(): Bitmap? {
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return null


        if (mappedPoints.isEmpty()) return null
        var minX = mappedPoints[0]
        var maxX = mappedPoints[0]
        var minY = mappedPoints[1]
        var maxY = mappedPoints[1]

        for (i in 1 until 4) {
            minX = minOf(minX, mappedPoints[i * 2])
            maxX = maxOf(maxX, mappedPoints[i * 2])
            minY = minOf(minY, mappedPoints[i * 2 + 1])
            maxY = maxOf(maxY, mappedPoints[i * 2 + 1])
        }

        val width = (maxX - minX).toInt()
        val height = (maxY - minY).toInt()

        if (width <= 0 || height <= 0) return null

        val outputBitmap = createBitmap(width, height)
        val canvas = Canvas(outputBitmap)

        // Tạo path từ các điểm crop (mapped trên view)
        val path = Path()
        // Corners are shifted by the box origin so the quad starts at the output bitmap's 0,0.
        path.moveTo(mappedPoints[0] - minX, mappedPoints[1] - minY)
        path.lineTo(mappedPoints[2] - minX, mappedPoints[3] - minY)
        path.lineTo(mappedPoints[4] - minX, mappedPoints[5] - minY)
        path.lineTo(mappedPoints[6] - minX, mappedPoints[7] - minY)
        path.close()
        canvas.clipPath(path)

        // Dịch chuyển để đưa bitmap vào đúng vùng cần crop
        val drawMatrix = Matrix(imageMatrix)
        drawMatrix.postTranslate(-minX, -minY)

        canvas.drawBitmap(bitmap, drawMatrix, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))

        return outputBitmap
    }

    /**
     * Returns a copy, so callers can keep or change it without moving the frame.
     */
    fun getCroppedPointsInDrawable(): FloatArray {
        return cropPoints.clone()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (drawable == null) return
        // Refreshes the view-space corners that touch handling and cropping read.
        imageMatrix.mapPoints(mappedPoints, cropPoints)

        // The hole is the axis-aligned bounding box of the corners in drawable space. If a corner
        // drag has made a slanted parallelogram, the hole covers the whole slanted shape.
        val minX = minOf(cropPoints[0], cropPoints[2], cropPoints[4], cropPoints[6])
        val minY = minOf(cropPoints[1], cropPoints[3], cropPoints[5], cropPoints[7])
        val maxX = maxOf(cropPoints[0], cropPoints[2], cropPoints[4], cropPoints[6])
        val maxY = maxOf(cropPoints[1], cropPoints[3], cropPoints[5], cropPoints[7])

        cropRect.set(minX, minY, maxX, maxY)
        val mScale = getMatrixScale()
        // With a zero scale the radius division cannot be done, so the hole is drawn with square
        // corners.
        if (mScale == 0f) {
            cropPath.reset()
            cropPath.addRect(cropRect, Path.Direction.CW)
        } else {
            // For example, a 16 dp radius of 48 px at scale 2 becomes 24 drawable pixels, which
            // maps back to 48 px on screen.
            val actualRadius = cornerRadius / mScale
            cropPath.reset()
            cropPath.addRoundRect(cropRect, actualRadius, actualRadius, Path.Direction.CW)
        }
        // The path is built in drawable space and then moved into view space, so it follows any
        // rotation in imageMatrix.
        cropPath.transform(imageMatrix)

        // mask path
        val l = imageBounds.left
        val t = imageBounds.top
        val r = imageBounds.right
        val b = imageBounds.bottom

        // Map *base coordinates* through the *current view matrix*
        // This ensures the mask correctly wraps around the image, including when rotated.
        val imgPoints = floatArrayOf(
            l, t,
            r, t,
            r, b,
            l, b
        )
        imageMatrix.mapPoints(imgPoints)

        // Rebuild path (mask area)
        maskPath.reset()
        maskPath.moveTo(imgPoints[0], imgPoints[1])
        maskPath.lineTo(imgPoints[2], imgPoints[3])
        maskPath.lineTo(imgPoints[4], imgPoints[5])
        maskPath.lineTo(imgPoints[6], imgPoints[7])
        maskPath.close()

        canvas.save()
        // Cuts the crop hole out of the image quad, so only image pixels outside the frame get the
        // overlay color.
        maskPath.op(cropPath, Path.Op.DIFFERENCE)
        // mask:
        canvas.clipPath(maskPath)
        // màu đen:
        canvas.drawColor(overlayPaint.color)
        canvas.restore()

        // vẽ icon ở góc:
        for (i in 0 until 4) {
            val x = mappedPoints[i * 2]
            val y = mappedPoints[i * 2 + 1]

            cornerIcon?.let { icon ->
                if (cornerIconWidth != 0 && cornerIconHeight != 0) {
                    // Each icon is turned to follow the edge from its corner to the next corner,
                    // so on a rectangle the four icons point clockwise. The icon's top-left is
                    // placed on the corner.
                    val nextIdx = ((i + 1) % 4) * 2
                    val nx = mappedPoints[nextIdx]
                    val ny = mappedPoints[nextIdx + 1]
                    
                    // Tính góc xoay dựa trên vector cạnh
                    val angle = Math.toDegrees(atan2((ny - y).toDouble(), (nx - x).toDouble())).toFloat()

                    canvas.save()
                    canvas.translate(x, y)
                    canvas.rotate(angle)
                    canvas.drawBitmap(icon, 0f, 0f, null)
                    canvas.restore()
                } else {
                    canvas.drawCircle(x, y, 20f, cornerPaint)
                }
            } ?: run {
                // vẽ khi không có icon
                canvas.drawCircle(x, y, 20f, cornerPaint)
            }
        }
    }
    /**
     * Covers the whole view with system gesture exclusion on Android Q and later, so edge-swipe
     * system gestures do not take over drags near the screen sides. It is refreshed only when the
     * size or position changes.
     */
    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        super.onLayout(changed, left, top, right, bottom)

        if (changed) { // khi contain change
            // update viewBounds theo width, height của view
            viewBounds.set(0, 0, right - left, bottom - top)

            // refresh exclusion rect
            exclusionRects.clear()
            exclusionRects.add(viewBounds)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setSystemGestureExclusionRects(exclusionRects)
            }
        }
    }

    /**
     * A down event claims the gesture in priority order: a corner first, then an edge, then the
     * quad interior. When none match, super handles it. Once claimed, the parent is asked not to
     * intercept until up or cancel.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Thoát ngay nếu chưa có ảnh
        if (drawable == null) return super.onTouchEvent(event)

        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Scans the corners in index order and takes the first one within touchRadius, so
                // with overlapping corners the lower index wins; the even array index is halved to
                // a corner number.
                selectedCorner = mappedPoints.indices.step(2).firstOrNull { i ->
                    val dx = x - mappedPoints[i]
                    val dy = y - mappedPoints[i + 1]
                    sqrt(dx * dx + dy * dy) < touchRadius
                }?.div(2) ?: -1

                if (selectedCorner == -1) {
                    // check edge
                    selectedEdge = (0..3).firstOrNull { i ->
                        val next = (i + 1) % 4
                        val p1x = mappedPoints[i * 2]
                        val p1y = mappedPoints[i * 2 + 1]
                        val p2x = mappedPoints[next * 2]
                        val p2y = mappedPoints[next * 2 + 1]

                        val dx = p2x - p1x
                        val dy = p2y - p1y
                        if (dx == 0f && dy == 0f) {
                            sqrt((x - p1x).pow(2) + (y - p1y).pow(2)) < touchRadius
                        } else {
                            var t = (GeneralHelpers.projectionNumerator(y, p1y, dy, (x - p1x) * dx) / (dx * dx + dy * dy)).coerceIn(0f, 1f)
                            val projX = p1x + t * dx
                            val projY = p1y + t * dy
                            sqrt((x - projX).pow(2) + (y - projY).pow(2)) < touchRadius
                        }
                    } ?: -1

                    if (selectedEdge == -1) {
                        // check inside
                        val p0x = mappedPoints[0]
                        val p0y = mappedPoints[1]
                        val p1x = mappedPoints[2]
                        val p1y = mappedPoints[3]
                        val p2x = mappedPoints[4]
                        val p2y = mappedPoints[5]
                        val p3x = mappedPoints[6]
                        val p3y = mappedPoints[7]

                        // Cross products of each edge with the touch point. All are non-negative
                        // only when the corners run clockwise on screen with y pointing down, as
                        // the default order does. Touches exactly on an edge count as inside.
                        val c1 = (p1x - p0x) * (y - p0y) - (p1y - p0y) * (x - p0x)
                        val c2 = (p2x - p1x) * (y - p1y) - (p2y - p1y) * (x - p1x)
                        val c3 = (p3x - p2x) * (y - p2y) - (p3y - p2y) * (x - p2x)
                        val c4 = (p0x - p3x) * (y - p3y) - (p0y - p3y) * (x - p3x)

                        val isInside = (c1 >= 0 && c2 >= 0 && c3 >= 0 && c4 >= 0)
                        if (isInside) {
                            isDragging = true
                            selectedCorner = -1
                            selectedEdge = -1
                        } else {
                            return super.onTouchEvent(event)
                        }
                    } else {
                        isDragging = false
                        selectedCorner = -1
                    }
                } else {
                    isDragging = false
                    selectedEdge = -1
                    val cOpp = (selectedCorner + 2) % 4
                    val cNext = (selectedCorner + 1) % 4
                    val cPrev = (selectedCorner + 3) % 4
                    anchorPoint.set(cropPoints[cOpp * 2], cropPoints[cOpp * 2 + 1])
                    edgeVectorA.set(cropPoints[cNext * 2] - anchorPoint.x, cropPoints[cNext * 2 + 1] - anchorPoint.y)
                    edgeVectorB.set(cropPoints[cPrev * 2] - anchorPoint.x, cropPoints[cPrev * 2 + 1] - anchorPoint.y)
                    // The offset is taken in view pixels from the drawn corner to the finger; move
                    // events add it back.
                    touchOffsetX = mappedPoints[selectedCorner * 2] - x
                    touchOffsetY = mappedPoints[selectedCorner * 2 + 1] - y
                }
                lastTouchX = x
                lastTouchY = y
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // tính delta :
                var deltaX = x - lastTouchX
                var deltaY = y - lastTouchY

                // The corner drag keeps the opposite corner fixed. It projects the clamped finger
                // point onto the two edge directions captured at down, so the frame stays a
                // parallelogram. Example: anchor 0,0, A 100,0, B 0,100, finger 150,50 gives projA
                // 1.5 and projB 0.5, so the neighbours move to 150,0 and 0,50 and the corner to
                // 150,50.
                if (selectedCorner != -1) {
                    val effectiveX = x + touchOffsetX
                    val effectiveY = y + touchOffsetY

                    // chuyển x,y thành mảng float và mapping từ view space sang drawble
                    val p = floatArrayOf(effectiveX, effectiveY)
                    // Recomputed on each move, so a rotation or zoom during the gesture is still
                    // mapped correctly.
                    imageMatrix.invert(inverseMatrix)
                    inverseMatrix.mapPoints(p)
                    val drawableTouchX = p[0]
                    val drawableTouchY = p[1]

                    //touch trong lúc drag
                    val pointer = PointF(drawableTouchX, drawableTouchY)
                    // Only the finger point is clamped to the image. Corners that come from the
                    // scaled edge vectors can still end up outside imageBounds.
                    val clampedX = pointer.x.coerceIn(imageBounds.left, imageBounds.right)
                    val clampedY = pointer.y.coerceIn(imageBounds.top, imageBounds.bottom)
                    val clampedPointer = PointF(clampedX, clampedY)

                    // vector giữa anchorPoint và corner đc touch
                    val v = PointF(clampedPointer.x - anchorPoint.x, clampedPointer.y - anchorPoint.y)

                    // bình phương chiều dài vector
                    val aLenSq = edgeVectorA.x.pow(2) + edgeVectorA.y.pow(2)
                    val bLenSq = edgeVectorB.x.pow(2) + edgeVectorB.y.pow(2)

                    // guard chống chia cho 0
                    if (aLenSq != 0f && bLenSq != 0f) {
                        // dot product
                        val projA = (v.x * edgeVectorA.x + v.y * edgeVectorA.y) / aLenSq
                        val projB = (v.x * edgeVectorB.x + v.y * edgeVectorB.y) / bLenSq

                        val mScale = getMatrixScale()
                        if (mScale != 0f) {
                            // Minimum side length of twice the icon width, or 80, in view pixels,
                            // turned into drawable pixels. For example, a 24 px icon at scale 2
                            // gives 48 / 2 = 24.
                            val minSide = (if (cornerIconWidth > 0) cornerIconWidth * 2f else 80f) / mScale

                            val lenA = sqrt(aLenSq)
                            val lenB = sqrt(bLenSq)

                            // tránh div by zero
                            if (lenA != 0f && lenB != 0f) {
                                // đảm bảo cạnh >= minSide và scale ko đc nhỏ hơn 0:
                                val scaleA = max(minSide / lenA, max(0f, projA))
                                val scaleB = max(minSide / lenB, max(0f, projB))

                                // new vector
                                val newVecA = PointF(edgeVectorA.x * scaleA, edgeVectorA.y * scaleA)
                                val newVecB = PointF(edgeVectorB.x * scaleB, edgeVectorB.y * scaleB)

                                // update corner point theo maping vào mảng cropPoints:
                                val cNext = (selectedCorner + 1) % 4
                                val cPrev = (selectedCorner + 3) % 4
                                val cOpp = (selectedCorner + 2) % 4

                                cropPoints[cNext * 2] = anchorPoint.x + newVecA.x
                                cropPoints[cNext * 2 + 1] = anchorPoint.y + newVecA.y
                                cropPoints[cPrev * 2] = anchorPoint.x + newVecB.x
                                cropPoints[cPrev * 2 + 1] = anchorPoint.y + newVecB.y
                                // The dragged corner is rebuilt as the next corner plus the scaled
                                // B vector, which is anchor + newVecA + newVecB.
                                cropPoints[selectedCorner * 2] = cropPoints[cNext * 2] + newVecB.x
                                cropPoints[selectedCorner * 2 + 1] = cropPoints[cNext * 2 + 1] + newVecB.y

                                cropPoints[cOpp * 2] = anchorPoint.x
                                cropPoints[cOpp * 2 + 1] = anchorPoint.y

                                invalidate()
                            }
                        }
                    }

                } else if (selectedEdge != -1) {
                    // An edge drag moves by the frame-to-frame finger delta, mapped as a vector so
                    // translation in the matrix is ignored. Both corners of the edge get the same
                    // coordinate, which makes that edge axis-aligned again.
                    if (selectedEdge >= 0) {
                        val p = floatArrayOf(deltaX, deltaY)
                        imageMatrix.invert(inverseMatrix)
                        inverseMatrix.mapVectors(p)
                        val imgDeltaX = p[0]
                        val imgDeltaY = p[1]

                        val i = selectedEdge
                        val iNext = (i + 1) % 4
                        // map delta screen -> ảnh để áp dụng đúng trục

                        val mScale = getMatrixScale()
                        if (mScale != 0f) {
                            val minSide = (if (cornerIconWidth > 0) cornerIconWidth * 2f else 80f) / mScale

                            when (selectedEdge) {
                                1, 3 -> { // Right/Left edge: giới hạn theo x
                                    // For the right edge, the limit is set by corner 0's x, and
                                    // for the left edge by corner 1's x. This assumes the default
                                    // corner layout, where those are the far left and far right.
                                    val initialRef = if (selectedEdge == 1) cropPoints[0] else cropPoints[2]
                                    val newX = cropPoints[i * 2] + imgDeltaX
                                    val minAllowedX = if (selectedEdge == 1) initialRef + minSide else initialRef - minSide
                                    
                                    // Keeps at least minSide from the opposite side first, then
                                    // clamps to the image. At an image border the image bound
                                    // wins, even if that leaves less than minSide.
                                    val clampedX = if (selectedEdge == 1) newX.coerceAtLeast(minAllowedX) else newX.coerceAtMost(minAllowedX)
                                    val finalX = clampedX.coerceIn(imageBounds.left, imageBounds.right)
                                    
                                    cropPoints[i * 2] = finalX
                                    cropPoints[iNext * 2] = finalX
                                }

                                0, 2 -> { // Top/Bottom edge: giới hạn theo y
                                    // pivot là điểm đối diện (cropPoints[7] là y góc trái dưới)
                                    val initialRef = if (selectedEdge == 0) cropPoints[7] else cropPoints[1]
                                    val newY = cropPoints[i * 2 + 1] + imgDeltaY
                                    val minAllowedY = if (selectedEdge == 0) initialRef - minSide else initialRef + minSide
                                    
                                    val clampedY = if (selectedEdge == 0) newY.coerceAtMost(minAllowedY) else newY.coerceAtLeast(minAllowedY)
                                    val finalY = clampedY.coerceIn(imageBounds.top, imageBounds.bottom)
                                    
                                    cropPoints[i * 2 + 1] = finalY
                                    cropPoints[iNext * 2 + 1] = finalY
                                }
                            }
                            invalidate()
                        }
                    }
                } else if (isDragging) {
                    // Moves the whole frame by the finger delta in drawable units, then shifts it
                    // back inside the image. For example, with left bound 0 and minX -12 after the
                    // move, every x gets +12. Left and top are checked before right and bottom, so
                    // a frame wider than the image ends up aligned left.
                    val p = floatArrayOf(deltaX, deltaY)
                    imageMatrix.invert(inverseMatrix)
                    inverseMatrix.mapVectors(p)
                    for (idx in cropPoints.indices) if (idx % 2 == 0) cropPoints[idx] += p[0] else cropPoints[idx] += p[1]
                    var minX = cropPoints[0]
                    var maxX = cropPoints[0]
                    var minY = cropPoints[1]
                    var maxY = cropPoints[1]
                    for (i in 1 until 4) {
                        minX = kotlin.math.min(minX, cropPoints[i * 2])
                        maxX = kotlin.math.max(maxX, cropPoints[i * 2])
                        minY = kotlin.math.min(minY, cropPoints[i * 2 + 1])
                        maxY = kotlin.math.max(maxY, cropPoints[i * 2 + 1])
                    }
                    val correctionX = when {
                        minX < imageBounds.left -> imageBounds.left - minX
                        maxX > imageBounds.right -> imageBounds.right - maxX
                        else -> 0f
                    }
                    val correctionY = when {
                        minY < imageBounds.top -> imageBounds.top - minY
                        maxY > imageBounds.bottom -> imageBounds.bottom - maxY
                        else -> 0f
                    }
                    if (correctionX != 0f || correctionY != 0f) {
                        for (idx in cropPoints.indices) if (idx % 2 == 0) cropPoints[idx] += correctionX else cropPoints[idx] += correctionY
                    }
                    invalidate()
                }
                // Edge and whole-frame drags use this for the next delta; corner drags use
                // absolute positions and do not need it.
                lastTouchX = x; lastTouchY = y
                // Moves are consumed while a corner, an edge or the whole frame is held. Otherwise
                // super handles them.
                return if (selectedCorner == -1 && !isDragging && selectedEdge == -1) super.onTouchEvent(event) else true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Hands interception back to the parent and clears all drag state, so the next
                // down starts a fresh hit test.
                parent?.requestDisallowInterceptTouchEvent(false)
                selectedCorner = -1
                isDragging = false
                selectedEdge = -1
                touchOffsetX = 0f
                touchOffsetY = 0f
                return super.onTouchEvent(event)
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * The base constructor can call this before this class's fields exist, so it returns early
     * then, and init calls it again. A drawable with no positive intrinsic width keeps the
     * previous frame and bounds.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Called from the base constructor before this class's fields are initialized.
        @Suppress("SENSELESS_COMPARISON")
        if (imageBounds == null || cropPoints == null) return
        if (drawable != null && drawable.intrinsicWidth > 0) {
            imageBounds.set(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
            val imgW = imageBounds.width()
            val imgH = imageBounds.height()
            // The default frame is centred at 0.917 of the width and 0.683 of the height. For a
            // 1000 by 800 image that is 917 by 546.4, with the top-left at 41.5, 126.8.
            val scaleFactor = 0.917f
            val cropW = imgW * scaleFactor
            val cropH = imgH * 0.683f
            val left = (imgW - cropW) / 2
            val top = (imgH - cropH) / 2
            val right = left + cropW
            val bottom = top + cropH

            cropPoints[0] = left; cropPoints[1] = top
            cropPoints[2] = right; cropPoints[3] = top
            cropPoints[4] = right; cropPoints[5] = bottom
            cropPoints[6] = left; cropPoints[7] = bottom

            invalidate()
        }
    }

    companion object {
        @JvmStatic
        fun drawableToBitmap(drawable: Drawable): Bitmap? {
            // A BitmapDrawable's own bitmap is returned without copying. Other drawables are drawn
            // once at their intrinsic size.
            if (drawable is BitmapDrawable) {
                return drawable.bitmap
            }
            // Creating the bitmap throws when either intrinsic size is not positive, for example
            // for a plain color drawable. The exception is caught, and the method returns null.
            return try {
                val bitmap = createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight)
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                bitmap
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
