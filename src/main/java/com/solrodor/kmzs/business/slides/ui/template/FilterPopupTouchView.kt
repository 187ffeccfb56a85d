package com.solrodor.kmzs.business.slides.ui.template

import android.content.Context
import android.view.MotionEvent
import android.view.View

// Consumes every touch and closes the filter popup on touch down.
class FilterPopupTouchView(context: Context, private val sheet: SlidesTemplateSheet) : View(context) {
    /**
     * Returns true for every event; only ACTION_DOWN dismisses, so one gesture closes the popup
     * once.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            sheet.dismissFilterPopup()
        }
        return true
    }
}
