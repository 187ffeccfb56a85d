package com.solrodor.kmzs.bean

/** 引导 Banner 单项：图 + 配文 */
data class ClawIntroBannerItem(
    val imageRes: Int,
    val hintRes: Int
)
