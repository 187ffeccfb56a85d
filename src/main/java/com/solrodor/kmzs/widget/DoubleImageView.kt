/*
 * Image view that feeds each non-null touch event to a GestureDetector built with a
 * MultiGestureListener, so a registered OnDoubleTapListener can react. The returned result stays
 * AppCompatImageView's own.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import unnamed.MultiGestureListener
import android.view.GestureDetector.OnDoubleTapListener

class DoubleImageView(
    context: Context, attributeSet: AttributeSet?
) : AppCompatImageView(context, attributeSet) {

    private val gestureDetector = GestureDetector(context, MultiGestureListener(2, this))

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            gestureDetector.onTouchEvent(it)
        }
        return super.onTouchEvent(event)
    }

    fun setOnDoubleListener(listener: OnDoubleTapListener) {
        // Replaces any double-tap listener set earlier.
        gestureDetector.setOnDoubleTapListener(listener)
    }
}
