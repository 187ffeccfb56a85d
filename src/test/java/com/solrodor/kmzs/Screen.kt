package com.solrodor.kmzs

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** What a person sees on an activity's screen: the texts of its shown views, in layout order. */
object Screen {
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && !view.text.isNullOrBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /**
     * Draws [activity]'s window into `<kmzs.screens>/<name>.png` when that system property names a
     * folder (run with -Drobolectric.graphicsMode=NATIVE to get real pixels); otherwise does nothing.
     */
    fun draw(activity: Activity, name: String) = drawWindow(activity.window.decorView, name)

    /** As [draw], for a dialog's or bottom sheet's own window. */
    fun draw(dialog: Dialog, name: String) = drawWindow(dialog.window!!.decorView, name)

    /** As [draw], for the window that [view] lies in (a popup, a window over other apps). */
    fun drawWindow(view: View, name: String) {
        val dir = System.getProperty("kmzs.screens") ?: return
        shadowOf(Looper.getMainLooper()).idle()
        val root = view.rootView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(dir).mkdirs()
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(dir, "$name.blank.txt").writeText(drawsNothing(root).joinToString("\n"))
    }

    /** The shown clickable views under [root] that draw nothing (no picture, ground or word): a person can't find them. */
    fun drawsNothing(root: View): List<String> {
        val out = ArrayList<String>()
        fun none(d: Drawable?) = d == null || (d is ColorDrawable && d.alpha == 0)
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            val blank = when (view) {
                is ImageView -> none(view.drawable)
                is TextView -> view.text.isNullOrBlank() && view.compoundDrawables.all { it == null }
                is ViewGroup -> false
                else -> true
            }
            if (view.isClickable && blank && none(view.background)) {
                val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("#${view.id}") else "-"
                out.add("$id ${view.javaClass.simpleName} ${view.width}x${view.height}")
            }
        }
        walk(root)
        return out
    }
}

/**
 * Taps this view as a finger does: scrolls it into its window, then sends a touch down and up at its
 * centre through the window's root and lets the click run. Fails where the view is hidden, has no
 * size, or another view lies over its centre and would take the touch.
 */
fun View.tap(): Boolean {
    val looper = shadowOf(Looper.getMainLooper())
    looper.idle()
    assertTrue("$this is not shown", isShown)
    requestRectangleOnScreen(Rect(0, 0, width, height), true)
    looper.idle()
    val at = IntArray(2)
    val root = rootView
    // A view still sliding in is waited for, as a finger waits, up to two seconds.
    for (wait in 0..20) {
        getLocationInWindow(at)
        if (at[0] + width / 2 in 0 until root.width && at[1] + height / 2 in 0 until root.height) break
        looper.idleFor(Duration.ofMillis(100))
    }
    val x = at[0] + width / 2
    val y = at[1] + height / 2
    assertTrue("$this has no size or lies outside its window", width > 0 && height > 0 && x in 0 until root.width && y in 0 until root.height)
    val hit = touchTarget(root, x, y)
    assertTrue("$this lies under ${hit ?: "nothing that takes a touch"}", generateSequence(hit) { it.parent as? View }.any { it === this })
    val time = SystemClock.uptimeMillis()
    for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(time, time + if (action == MotionEvent.ACTION_UP) 50 else 0, action, x.toFloat(), y.toFloat(), 0)
        root.dispatchTouchEvent(event)
        event.recycle()
        // A view that takes touches without being clickable (a sheet's behaviour, a pager) may still take the touch.
        if (action == MotionEvent.ACTION_DOWN) touchPath(root).let { assertTrue("$this did not get the touch: ${it.last()} took it", this in it) }
    }
    looper.idle()
    return true
}

/** The deepest shown view at window point ([x], [y]) that takes a touch, looking at later (upper) children first. */
private fun touchTarget(view: View, x: Int, y: Int): View? {
    if (view.visibility != View.VISIBLE) return null
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    if (x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return null
    if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) touchTarget(view.getChildAt(i), x, y)?.let { return it }
    return view.takeIf { it.isClickable || it.isLongClickable }
}

/** The views that the touch just sent down through [root] went to, from [root] to the one that took it. */
private fun touchPath(root: View): List<View> {
    val target = ViewGroup::class.java.getDeclaredField("mFirstTouchTarget").apply { isAccessible = true }
    val path = arrayListOf(root)
    while (true) {
        val next = (path.last() as? ViewGroup)?.let { target.get(it) } ?: return path
        path.add(next.javaClass.getDeclaredField("child").apply { isAccessible = true }.get(next) as View)
    }
}
