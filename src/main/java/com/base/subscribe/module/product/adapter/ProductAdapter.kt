package com.base.subscribe.module.product.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.base.adapter.SubBaseProductAdapter
import com.base.subscribe.bean.ProductEntity

/**
 * The product list of the multi-product page. A tap on a row goes to [onItemClick]; a change of the
 * selected product goes to [onItemSelected] with the row that shows it.
 */
class ProductAdapter : SubBaseProductAdapter(PaySdkManager.PAGE_MULTIPLE) {

    abstract class BaseProductViewHolder(itemView: android.view.View) : SubBaseProductAdapter.BaseViewHolder(itemView)

    /** One row of layout_sub_product_item; the base holder binds its texts. */
    class ProductViewHolder(itemView: android.view.View) : BaseProductViewHolder(itemView) {
        override fun onProductBound(product: ProductEntity) {
            itemBox?.isSelected = product.isCurrentSelected
        }
    }

    var onItemClick: ((ProductEntity, Int, BaseProductViewHolder) -> Unit)? = null
    var onItemSelected: ((ProductEntity, Int, BaseProductViewHolder) -> Unit)? = null

    private var recyclerView: RecyclerView? = null

    init {
        // The selection is reported with the row that shows it; a row not on screen reports nothing.
        onSelectProductListener = { product, position ->
            val holder = recyclerView?.findViewHolderForAdapterPosition(position) as? BaseProductViewHolder
            if (holder != null) onItemSelected?.invoke(product, position, holder)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubBaseProductAdapter.BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_sub_product_item, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubBaseProductAdapter.BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (position >= products.size) return
        val product = products[position]
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(product, position, holder as BaseProductViewHolder)
        }
    }
}
