/*
 * Declares a FrameLayout subclass with no behaviour of its own beyond the standard view
 * constructors.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.AttrRes

class StatusImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, 0)
