package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.base.subscribe.bean.ProductEntity

import java.util.ArrayList

class SkuAdapter(private val onItemClick: (ProductEntity) -> Unit) : RecyclerView.Adapter<BindingViewHolder25>() {
    val items = ArrayList<ProductEntity>()
    /**
     * Starts at the first item, so one row is shown as selected before any click.
     */
    var selectedPosition = 0

    fun bindProduct(holder: BindingViewHolder25, position: Int) {
        val product = items[position].sku
        SkuItemViews.bindSkuItem(
                item = product,
                vb = holder.binding,
                isSelected = position == selectedPosition,
                isAzPointText = false,
        )
        // The listener captures the position from bind time. notifyDataSetChanged rebinds every
        // row so both the old and new selection redraw; then the host hears of the new product.
        holder.itemView.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
            onItemClick(items[position])
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder25, position: Int) {
        bindProduct(holder, position)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder25 {
      val  binding=SkuItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return  BindingViewHolder25(binding)
    }
}
