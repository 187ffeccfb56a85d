package unnamed

/**
 * 商品列表加载完成
 */
data class ProductsLoaded(val products: List<Any?>) : TimedProductAction()
