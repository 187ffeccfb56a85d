package unnamed

import com.base.subscribe.bean.ProductEntity

/**
 * 当前选中的商品，列表为空时为 null
 */
data class ProductSelected(val product: ProductEntity?) : TimedProductAction()
