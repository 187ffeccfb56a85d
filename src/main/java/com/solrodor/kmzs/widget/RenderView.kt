package com.solrodor.kmzs.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * A SurfaceView drawn frame by frame on its own thread while [isActive] is set and the surface
 * exists: each frame draws the background, then the content ([drawBars]), then waits
 * [getSleepTime] ms.
 */
abstract class RenderView(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    /** While false no frames are drawn; [update] starts drawing again. */
    @Volatile
    var isActive: Boolean = false

    @Volatile
    private var surfaceReady = false

    private var renderThread: Thread? = null

    init {
        holder.addCallback(this)
        holder.setFormat(PixelFormat.TRANSLUCENT)
        setZOrderOnTop(true)
    }

    open fun drawBackground(canvas: Canvas) {
    }

    abstract fun drawBars(canvas: Canvas)

    /** Pause between frames, in ms (about 60 frames a second). */
    open fun getSleepTime(): Long = 16L

    /** Starts the render thread when the view is active and its surface exists. */
    fun update() {
        if (!isActive || !surfaceReady) return
        if (renderThread?.isAlive == true) return
        renderThread = Thread({ renderLoop() }, "RenderView").also { it.start() }
    }

    private fun renderLoop() {
        while (isActive && surfaceReady) {
            val canvas = try {
                holder.lockCanvas()
            } catch (e: Exception) {
                null
            } ?: break
            try {
                drawBackground(canvas)
                drawBars(canvas)
            } finally {
                runCatching { holder.unlockCanvasAndPost(canvas) }
            }
            try {
                Thread.sleep(getSleepTime())
            } catch (e: InterruptedException) {
                break
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        update()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        renderThread?.interrupt()
        renderThread?.join(200)
        renderThread = null
    }

    override fun onDetachedFromWindow() {
        isActive = false
        super.onDetachedFromWindow()
    }
}
