/*
 * Lays out a twelve-column grid and, after each child is placed, shows or hides that child's
 * module-name label through its alpha. With three or more items, the label shows only when its
 * laid-out width fits a fixed sample string. With two items it always shows, and with fewer it is
 * hidden.
 */
package com.solrodor.kmzs.business.home.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.solrodor.kmzs.R

class ChatBoxLayoutManager(context: Context) : GridLayoutManager(context, SPAN_COUNT) {

    companion object {
        /**
         * 网格总列数
         */
        const val SPAN_COUNT = 12
    }

    override fun layoutDecoratedWithMargins(child: android.view.View, left: Int, top: Int, right: Int, bottom: Int) {
        super.layoutDecoratedWithMargins(child, left, top, right, bottom)

        val tvModuleName = child.findViewById<TextView>(R.id.tv_module_name)
        // Children without this label are placed normally and left alone.
        if (tvModuleName != null) {
            val totalItemCount = itemCount
            if (totalItemCount >= 3) {
                // 动态计算文字宽度
                val textPaint = tvModuleName.paint
                // Measured with the label's own paint, so text size and typeface shift the
                // threshold.
                val actualWidth = textPaint.measureText("gemini 3.0 pro")

                // 宽度足以显示完整文字时才显示
                val needsFullText = tvModuleName.width >= actualWidth
                if (needsFullText) {
                    tvModuleName.alpha = 1.0f
                } else {
                    // Alpha 0 hides the text but keeps its space, so the grid does not move.
                    tvModuleName.alpha = 0.0f
                }
            } else {
                // Example: itemCount 2 gives alpha 1; itemCount 1 or 0 gives alpha 0.
                tvModuleName.alpha = if (itemCount == 2) 1.0f else 0.0f
            }
        }
    }

}
