package unnamed

import android.view.View
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class ViewBindingHolder2(viewBinding: WebUrlItemBinding) :
    RecyclerView.ViewHolder(viewBinding.root) {
    val viewCache: SparseArrayCompat<View> = SparseArrayCompat()

    var binding: ViewBinding? = null
    var tag: Any? = null

    /**
     * Each id is looked up at most once, and later calls return the cached view. An id missing
     * from itemView throws NullPointerException.
     */
    fun findCachedView(id: Int): View {
        val index = viewCache.indexOfKey(id)
        return if (index < 0) {
            val view: View = itemView.findViewById(id)
            viewCache.put(id, view)
            view
        } else {
            viewCache.valueAt(index)
        }
    }
}
