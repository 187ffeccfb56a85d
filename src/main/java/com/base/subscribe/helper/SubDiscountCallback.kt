package com.base.subscribe.helper

import com.base.subscribe.bean.ProductEntity

/**
 * What a page hosting a [SubBaseHelper] (e.g. the discount view) hears from it.
 */
interface SubDiscountCallback {
    /** The channel to pay the product with; null lets the helper use Alipay (1). */
    fun getPayChannel(product: ProductEntity?): Int? = null

    /** The pay button was pressed for the product. */
    fun clickPay(product: ProductEntity?) {}

    /** The view was filled for the product (null when none was found). */
    fun onViewBond(product: ProductEntity?) {}

    fun paySuccess(product: ProductEntity)

    fun payFailed(product: ProductEntity, code: Int, msg: String)
}
