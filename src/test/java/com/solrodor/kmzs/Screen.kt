package com.solrodor.kmzs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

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
}
