/*
 * Resizes the small icon in each visible image cell of a chat row just before the row is measured,
 * shrinking it when the grid has more than two columns; rows without an image box are measured as
 * usual.
 */
package com.solrodor.kmzs.business.generate.layout

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.generate.widget.RatioImageLayout
import jy.login.DensityUtil

class WordGenPicChatLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        val imageLayout = child.findViewById<RatioImageLayout>(R.id.imageBox)
        imageLayout?.let {
            val column = it.columnCount
            it.children.forEach { ite ->
                if (ite.visibility == View.VISIBLE) {
                    // Each visible cell is expected to hold a modelIcon view, as the result is
                    // used without a null check.
                    val imageView = ite.findViewById<ImageView>(R.id.modelIcon)
                    val lp = imageView.layoutParams
                    // Example with landscape cells: three images give 3 columns and 18 dp icons,
                    // two images give 2 columns and 21 dp.
                    val width = if (column > 2) DensityUtil.dpToPxInt(18) else DensityUtil.dpToPxInt(21)
                    lp.width = width
                    lp.height = width
                }
            }
        }
        // Icon sizes are set before super runs, so they take part in this same measure pass.
        super.measureChildWithMargins(child, widthUsed, heightUsed)
    }
}
