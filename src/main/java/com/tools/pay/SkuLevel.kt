package com.tools.pay

/**
 * SKU 档位。
 */
object SkuLevel {
    /** 普通档 */
    const val LEVEL_NORMAL = 1
    /** 中档 */
    const val LEVEL_INTERMEDIATE = 2
    /** 高档 */
    const val LEVEL_PREMIUM = 3
}
