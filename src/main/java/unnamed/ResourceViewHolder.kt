/*
 * A RecyclerView holder for CameraImgAdapter that wires debounced delete and image clicks once,
 * when the holder is created. The adapter position is resolved at click time so it stays current
 * after items move.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ResourceViewHolder(adapter: CameraImgAdapter, val binding: EmptyStateBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        ReportUtils.setDebouncedClickListener(binding.ivDelRes) {
            // NO_POSITION is returned while the item is removed or pending an adapter update. The
            // guard prevents indexing `images` with -1.
            val pos = bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                val resource = adapter.images[pos]
                adapter.onDeleteResListener.invoke(resource, pos)
            }
        }

        ReportUtils.setDebouncedClickListener(binding.ivImg) {
            val pos = bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                val resource = adapter.images[pos]
                // onBindResListener is nullable, so an image click does nothing when it is unset.
                // onDeleteResListener is invoked unconditionally.
                adapter.onBindResListener?.invoke(binding.ivImg, resource, pos)
            }
        }

    }
}
