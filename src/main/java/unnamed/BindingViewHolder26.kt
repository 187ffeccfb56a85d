/*
 * A RecyclerView view holder that keeps a view binding and uses its root view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

internal class BindingViewHolder26(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
