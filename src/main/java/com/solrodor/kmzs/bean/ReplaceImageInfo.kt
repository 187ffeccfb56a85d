/*
 * Pairs an Int position with a HomeFileBean.
 */
package com.solrodor.kmzs.bean

data class ReplaceImageInfo(
    val position: Int,
    val bean: HomeFileBean,
)
