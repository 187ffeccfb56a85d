/*
 * A linear layout manager that resizes the model icons in a row before the row is measured. It
 * reads the column count of the row's RatioImageLayout and shrinks the icon in each visible cell
 * when the grid has more than two columns.
 */
package com.solrodor.kmzs.business.generate.image.layout

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.generate.image.widget.RatioImageLayout
import unnamed.CoroutineLauncher

class WordGenPicChatLayoutManager(context: Context): LinearLayoutManager(context) {
    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        val ratio = child.findViewById<RatioImageLayout>(R.id.imageBox)
        // Rows without an imageBox view skip the resizing and are measured as usual.
        if(ratio != null){
            val columns = ratio.getColumnCount()
           ratio.children.forEach {
               if(it.visibility == View.VISIBLE){
                   val params = it.findViewById<ImageView>(R.id.modelIcon).layoutParams
                   // With three or more columns the icon is 18 dp, otherwise 21 dp; this includes
                   // a column count of 0.
                   val size = if(columns > 2){ CoroutineLauncher.dpToPx(18) } else{ CoroutineLauncher.dpToPx(21) }
                   params.width = size
                   params.height = size
               }
           }
        }
        // The sizes are set before super runs, so this measure pass already uses them.
        super.measureChildWithMargins(child, widthUsed, heightUsed)
    }
}
