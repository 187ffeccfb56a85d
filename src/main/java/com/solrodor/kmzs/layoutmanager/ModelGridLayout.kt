/*
 * Two-column GridLayoutManager that holds a callback taking a last visible position as mOnClick;
 * its layout override defers entirely to the default.
 */
package com.solrodor.kmzs.layoutmanager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager

 class ModelGridLayout(context: Context, val mOnClick:(lastVisibleViewPosition:Int)->Unit) : GridLayoutManager(context,2) {


    override fun layoutDecoratedWithMargins(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        super.layoutDecoratedWithMargins(child, left, top, right, bottom)
    }
}
