/*
 * Lists PPT templates, diffing rows with TemplateDiffCallback and marking the row whose
 * templateIdentity equals the selected identity. Each row shows the template name, or its content
 * when the name is blank. Debounced taps go to onPick, debounced delete taps go to onDelete, and
 * long presses go to onPreviewRequested. Changing the selection rebinds every row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.solrodor.kmzs.bean.PptTemplate

class TemplateListAdapter(
    internal val onPick: (PptTemplate) -> Unit,
    internal val onDelete: (PptTemplate) -> Unit,
    /** Long press on a row asks for a larger preview of its template. */
    private val onPreviewRequested: (PptTemplate) -> Unit = {},
) : ListAdapter<PptTemplate, BindingViewHolder<ItemAipptTemplateTextBinding>>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = TemplateDiffCallback()
    }

    private var selectedIdentity: String = ""

    fun setSelectedIdentity(identity: String) {
        // An unchanged identity returns early, so repeated calls do not rebind the whole list.
        if (selectedIdentity == identity) return
        selectedIdentity = identity
        // A full refresh is used because the positions of the old and new selected rows are not
        // tracked.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemAipptTemplateTextBinding> {
        val binding = ItemAipptTemplateTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemAipptTemplateTextBinding>, position: Int) {
        val binding = holder.binding
        val item = getItem(position)

        binding.tvTemplateText.text = item.name.ifBlank { item.content }
        val isSel = item.templateIdentity == selectedIdentity
        binding.ivSelected.isVisible = isSel

        binding.root.setDebouncedClickListener { onPick(item) }
        binding.ivDelete.setDebouncedClickListener { onDelete(item) }
        binding.root.setOnLongClickListener {
            onPreviewRequested(item)
            // Returning true consumes the long press, so no click follows it.
            true
        }

        (binding.root.layoutParams as? FlexboxLayoutManager.LayoutParams)?.let { lp ->
            lp.rightMargin = 4.dpToPx()
            // These margins apply only when the row has FlexboxLayoutManager params; other layout
            // params are left unchanged.
            lp.bottomMargin = 4.dpToPx()
        }
    }
}
