/*
 * Feedback row holder that, on creation, attaches one text watcher, built with 10 and the adapter,
 * to its edit field.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class EditTextViewHolder(
    val owner: FeedbackAdapter,
    val binding: FeedbackItemBinding,
) : RecyclerView.ViewHolder(binding.rootView) {

    init {
        val fl = MultiTextWatcher(10, owner)
        binding.editText.addTextChangedListener(fl)
    }
}
