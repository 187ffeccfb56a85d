package com.base.subscribe

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.adapter.ProductAdapter

/**
 * What the multi-product page tells its host. [source] is the page's "source" argument, so the host
 * knows where the page was opened from.
 */
interface SubCallback {
    fun paySuccess(source: String, productEntity: ProductEntity)
    fun payFailed(source: String, productEntity: ProductEntity?, code: Int, msg: String) = Unit
    fun clickProductItem(source: String, product: ProductEntity, position: Int, holder: ProductAdapter.BaseProductViewHolder) = Unit
    fun onSelectedProductItem(source: String, product: ProductEntity, position: Int, holder: ProductAdapter.BaseProductViewHolder) = Unit
}
