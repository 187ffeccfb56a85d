/*
 * Product list adapter that inflates SkuItemBinding rows and wraps them in ProductViewHolder2.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.base.subscribe.base.adapter.SubBaseProductAdapter

class ProductListAdapter(defaultCoverUrl: String) : SubBaseProductAdapter(defaultCoverUrl) {

    /**
     * viewType is ignored, so every row uses the same layout and holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubBaseProductAdapter.BaseViewHolder {
        val binding = SkuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductViewHolder2(binding)
    }
}
