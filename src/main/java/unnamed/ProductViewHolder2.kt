/*
 * Binds a product row by passing the product's sku and whether it is the current selection to
 * SkuItemViews.bindSkuItem, along with this row's binding. The last argument is always true here.
 */
package unnamed

import com.base.subscribe.base.adapter.SubBaseProductAdapter
import com.base.subscribe.bean.ProductEntity

/**
 * Product ViewHolder for Skus
 */
internal class ProductViewHolder2(
    private val binding: SkuItemBinding,
) : SubBaseProductAdapter.BaseViewHolder(binding.root) {

    override fun onProductBound(product: ProductEntity) {
        val sku = product.sku
        val isSelected = product.isCurrentSelected
        SkuItemViews.bindSkuItem(sku, binding, isSelected, true)
    }
}
