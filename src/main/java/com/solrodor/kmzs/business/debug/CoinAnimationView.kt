/*
 * Custom View that holds a list of Coin entries, each a Path plus an image resource id. For each
 * coin, onDraw binds the path to one shared PathMeasure and reads its start position, between a
 * canvas save and restore.
 */
package com.solrodor.kmzs.business.debug

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import com.solrodor.kmzs.R

class CoinAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Public and mutable, and never filled within this class, so entries come from outside the
     * view.
     */
    val coins = ArrayList<Coin>()
    private val coinBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_gold_img)
    private val coinPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pathMeasure = PathMeasure()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (coin in coins) {
            canvas.save()
            // 取 coin 路径起点坐标
            pathMeasure.setPath(coin.path, false)
            val point = FloatArray(2)
            // Distance 0 gives the path's start point in point[0] and point[1]; passing null skips
            // the tangent output.
            pathMeasure.getPosTan(0f, point, null)
            canvas.restore()
        }
    }

    data class Coin(val path: Path, val imageResId: Int)
}
