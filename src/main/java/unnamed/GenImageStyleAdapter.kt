/*
 * Lists image styles with thumbnails and tracks the chosen one through each bean's isSelected
 * flag, mirrored in selectedStyle. setData replaces the list and either restores the previous
 * choice or marks the first item. A click moves the flag and refreshes just the old and new rows
 * through payload binding, which onNotifyDiffViewHolder handles by updating only the container's
 * selected state.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageStyleBean

class GenImageStyleAdapter(
    private val imageStyles: MutableList<GenImageStyleBean> = ArrayList(),
    var selectedStyle: GenImageStyleBean? = GenImagePrefs.instance.getImageStyle(),
) : DiffNotifyAdapter<BindingViewHolder<LayoutGenImageStyleItemBinding>>() {
    var onItemClick: ((bean: GenImageStyleBean) -> Unit)? = null

    override fun getItemCount(): Int = imageStyles.size

    override fun onBindViewHolder(holder: BindingViewHolder<LayoutGenImageStyleItemBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = imageStyles[position]

        Glide.with(holder.itemView.context)
            .load(bean.thumb)
            .placeholder(R.drawable.icon_img_placeholder)
            .error(R.drawable.icon_img_placeholder)
            .into(holder.binding.image)
        holder.binding.name.text = bean.name
        holder.binding.container.isSelected = bean.isSelected

        holder.itemView.setDebouncedClickListener {
            // The callback fires before the early return below, so tapping the already selected
            // row still reports it.
            onItemClick?.invoke(bean)
            val oldSelectedIndex = imageStyles.indexOfFirst { it.isSelected }
            val newSelectedIndex = imageStyles.indexOf(bean)
            if (oldSelectedIndex == newSelectedIndex) {
                return@setDebouncedClickListener
            }
            // For example, with row 2 selected and row 5 tapped, this clears row 2's flag and sets
            // row 5's, and both rows are then rebound.
            imageStyles.forEach { it.isSelected = it == bean }
            // Only the two rows whose selection changed are refreshed, through the payload path.
            val payload = Bundle().apply { putBoolean("update_selected_status", true) }
            notifyDiffAt(oldSelectedIndex, payload)
            notifyDiffAt(newSelectedIndex, payload)
            selectedStyle = bean
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<LayoutGenImageStyleItemBinding> {
        return BindingViewHolder(
            LayoutGenImageStyleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onNotifyDiffViewHolder(holder: BindingViewHolder<LayoutGenImageStyleItemBinding>, position: Int, payload: Bundle?) {
        if (payload != null) {
            if (payload.getBoolean("update_selected_status", false)) {
                holder.binding.container.isSelected = imageStyles[position].isSelected
            }
        }
    }

    fun setData(data: List<GenImageStyleBean>) {
        // An empty list is ignored, leaving the current rows and selection untouched.
        if (data.isEmpty()) {
            return
        }

        // 之前有选中过，如果当前的列表包含当前选中的风格，将选中风格替换成当前请求到的风格。
        if (selectedStyle != null) {
            // Matching uses the bean's equals. If no new item matches, nothing is marked selected
            // and selectedStyle keeps the old object.
            selectedStyle?.let { selectedStyle ->
                val newStyle = data.firstOrNull { it == selectedStyle }
                newStyle?.let {
                    newStyle.isSelected = true
                    this.selectedStyle = newStyle
                }
            }
        } else {
            data.first().isSelected = true
        }

        imageStyles.clear()
        imageStyles.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * The JvmName avoids a JVM signature clash with the generated getter of the selectedStyle
     * property.
     */
    @JvmName("getSelectedStyleFn")
    fun getSelectedStyle(): GenImageStyleBean? = selectedStyle
}
