package com.solrodor.kmzs.business.claw

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The banner area of the claw intro: a ConstraintLayout that tells its listener when the user's
 * finger goes down on it (true) and when it is lifted or the gesture is cancelled (false).
 */
class ClawIntroBannerHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var onUserTouchChanged: ((Boolean) -> Unit)? = null
    private var touching = false

    fun setOnUserTouchChanged(listener: ((Boolean) -> Unit)?) {
        onUserTouchChanged = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> setTouching(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> setTouching(false)
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun setTouching(value: Boolean) {
        if (touching == value) return
        touching = value
        onUserTouchChanged?.invoke(value)
    }
}
