package unnamed

import com.base.subscribe.bean.ProductEntity

/** Sort key of the subscription products in the lists: the price of the product's sku. */
object HomeMirrorDafen {
    @JvmStatic
    fun sortKeyOf(product: ProductEntity): Long = product.sku.price
}
