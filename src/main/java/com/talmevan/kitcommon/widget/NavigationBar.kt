/*
 * Provides a view whose height is always the navigation bar height and whose width follows the
 * parent. The height is first estimated in init: from the window's navigation-bar inset on API 30
 * and later, or from the system navigation_bar_height dimension before that. It is then
 * overwritten by the insets delivered to onApplyWindowInsets.
 */
package com.talmevan.kitcommon.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.content.res.Resources
import androidx.core.view.WindowInsetsCompat
import com.talmevan.kitcommon.R
import unnamed.AppGlobalsAccess

class NavigationBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    @JvmField
    var navigationBarHeight = 0

    init {
        val defaultHeight = context.resources.getDimensionPixelSize(R.dimen.navigation_bar_default_height)
        // In the layout editor no lookup runs, so the height stays 0 and falls back to the default
        // below.
        if (!isInEditMode) {
            var result = 0
            val context = AppGlobalsAccess.getAppContext()
            if (context != null) {
                val systemService = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val windowInsets =
                        systemService.currentWindowMetrics.windowInsets.getInsets(WindowInsets.Type.navigationBars())
                    result = windowInsets.bottom
                } else {
                    val resources = Resources.getSystem()
                    val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    if (resourceId > 0) {
                        result = resources.getDimensionPixelSize(resourceId)
                    }
                }
            }
            navigationBarHeight = result
        }
        // Zero, from a missing app context, resource or inset, falls back to
        // navigation_bar_default_height.
        if (navigationBarHeight == 0) {
            navigationBarHeight = defaultHeight
        }
    }

    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        insets?.let {
            val systemBarsInsets = WindowInsetsCompat.toWindowInsetsCompat(it, this)
                .getInsets(WindowInsetsCompat.Type.navigationBars())
            // Any inset is accepted here, including 0, so a window without a bottom navigation bar
            // ends up with zero height rather than the default.
            if (!isInEditMode && navigationBarHeight != systemBarsInsets.bottom) {
                navigationBarHeight = systemBarsInsets.bottom
            }
        }
        return super.onApplyWindowInsets(insets)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is ignored; an exact spec makes getDefaultSize return
        // navigationBarHeight unchanged.
        val finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(navigationBarHeight, MeasureSpec.EXACTLY)
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(navigationBarHeight, finalHeightMeasureSpec)
        )
    }
}
