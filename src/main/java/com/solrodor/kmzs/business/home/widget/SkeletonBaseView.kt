/*
 * Base for skeleton placeholders. It is a FrameLayout that, during construction, inflates the
 * layout named by the subclass's getLayoutId into itself.
 */
package com.solrodor.kmzs.business.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.solrodor.kmzs.R

abstract class SkeletonBaseView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    @LayoutRes
    abstract fun getLayoutId(): Int

    init {
        // getLayoutId is called from the base initializer, before the subclass's own fields are
        // set. Implementations must therefore return a value that does not depend on subclass
        // state.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        findViewById<View>(R.id.viewBig)
        findViewById<View>(R.id.viewTopTitle)
        findViewById<View>(R.id.viewTopInfo)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
