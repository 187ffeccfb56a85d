/*
 * Pairs a TextView with integer start and end positions within it.
 */
package com.solrodor.kmzs.bean

import android.widget.TextView

data class SelectTextTarget(
    val textView: TextView,
    val start: Int,
    val end: Int
)
