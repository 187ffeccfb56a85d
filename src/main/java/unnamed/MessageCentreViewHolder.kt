/*
 * A RecyclerView holder that caches child views by id, so that repeated binds don't repeat the
 * findViewById search.
 */
package unnamed

import android.view.View
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class MessageCentreViewHolder(viewBinding: ViewBinding) :
    RecyclerView.ViewHolder(viewBinding.root) {
    val viewCache: SparseArrayCompat<View> = SparseArrayCompat()

    var binding: ViewBinding? = null
    var tag: Any? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewBy(id: Int): T {
        val index = viewCache.indexOfKey(id)
        return if (index < 0) {
            val view: View = itemView.findViewById(id)
            viewCache.put(id, view)
            view as T
        } else {
            viewCache.valueAt(index) as T
        }
    }
}
