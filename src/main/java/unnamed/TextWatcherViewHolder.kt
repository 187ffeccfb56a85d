/*
 * A `RecyclerView` row holding its binding and a watcher slot that stays null until set.
 */
package unnamed

import android.text.TextWatcher

import androidx.recyclerview.widget.RecyclerView

internal class TextWatcherViewHolder(internal val binding: RequirementItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    var textWatcher: TextWatcher? = null
}
