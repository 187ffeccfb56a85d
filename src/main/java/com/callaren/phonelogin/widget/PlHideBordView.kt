/*
 * Hides the soft keyboard when a finger goes down outside every EditText that sits directly inside
 * the child with id llInputArea. onFinishInflate looks up that child once the layout is inflated.
 * dispatchTouchEvent runs the check only for ACTION_DOWN, and only when the context is an Activity
 * and the child was found. It compares screen coordinates and only hides when WindowUtil2 reports
 * a non-zero keyboard height. The event is always passed on, so touches still reach the children.
 */
package com.callaren.phonelogin.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import com.callaren.phonelogin.R
import unnamed.LogUtil
import unnamed.WindowUtil2

class PlHideBordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): FrameLayout(context, attrs) {
    private val tag = "PlHideBordView"
    private var mChild: ViewGroup? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        LogUtil.d(tag, "context is activity?:${context is Activity}")
        LogUtil.d(tag, "mChild : $mChild")
        if (context is Activity && mChild != null && ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            var isHideBoard = true
            // Only direct children of mChild are scanned, so an EditText nested inside another
            // layout never blocks hiding. Example: an EditText at screen (100, 400) with size
            // 300x80 spans 100..400 by 400..480. A tap at (250, 440) keeps the keyboard open,
            // while a tap at (250, 480) lies on the edge and hides it.
            for (i in 0 until mChild!!.childCount) {
                val view = mChild!!.getChildAt(i)
                if (view is EditText) {
                    val location = intArrayOf(0, 0)
                    view.getLocationOnScreen(location)
                    val left = location[0]
                    val top = location[1]
                    LogUtil.v(tag, "location:$location")
                    val bottom = top + view.height
                    val right = left + view.width
                    // ev.rawX and ev.rawY and location are all in screen coordinates.
                    // Points on the edge count as outside.
                    if (ev.rawX > left && ev.rawX < right && ev.rawY > top && ev.rawY < bottom) {
                        // 触摸点在输入框内
                        isHideBoard = false
                    }
                }
            }
            LogUtil.d(tag, "isHideBoard:$isHideBoard")
            if (isHideBoard) {
                val activity = context as Activity
                // A keyboard height above zero is taken as the keyboard being open. The hide also
                // needs a focused view, because its window token is what the InputMethodManager is
                // told to hide from.
                if (WindowUtil2.keyboardHeight(activity.window) > 0) {
                    //表示键盘弹起
                    val imm =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    val focusView: View? = activity.currentFocus
                    if (focusView != null && imm != null) {
                        imm.hideSoftInputFromWindow(
                            focusView.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS
                        )
                    }
                }
            }
        }
        // The result of super is returned unchanged, so this view never consumes or blocks a touch
        // itself.
        return super.dispatchTouchEvent(ev)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // If the layout has no llInputArea, mChild stays null and the keyboard check is skipped on
        // every touch.
        mChild = findViewById(R.id.llInputArea)
    }
}
