/*
 * Holds the add tile of the home file list: shrinks it to 60dp square while delete buttons show,
 * and reports each tap with the holder's current adapter position.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class AddBoxViewHolder(adapter: HomeFileAdapter, bind: ItemAddHomeLayoutBinding) :
    RecyclerView.ViewHolder(bind.root) {
    
    init {
        val addBox = bind.addBox
        if (adapter.showDeleteButton) {
            val params = addBox.layoutParams
            params.width = 60.dp
            params.height = 60.dp
            addBox.layoutParams = params
        }
        
        addBox.setDebouncedClickListener {
            adapter.mOnItemAddClick(it, bindingAdapterPosition)
        }
    }
}
