/*
 * A skeleton placeholder that inflates skeleton_rec_layout through the base class's constructor;
 * only the layout differs from the other skeletons.
 */
package com.solrodor.kmzs.business.home.widget

import android.content.Context
import android.util.AttributeSet
import com.solrodor.kmzs.R

class SkeletonRecView(context: Context, attrs: AttributeSet?) :
    SkeletonBaseView(context, attrs) {
    override fun getLayoutId(): Int =
        R.layout.skeleton_rec_layout
}
