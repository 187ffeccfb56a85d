/*
 * Holds a web URL item's binding and its adapter, with the binding's constraintRoot as the item
 * view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

internal class ViewBindingHolder5(val adapter: InterAgentAdapter, val bind: WebUrlItemBinding) :
    RecyclerView.ViewHolder(bind.constraintRoot) {
    companion object {
        @JvmField
        val count = 0
    }
}
