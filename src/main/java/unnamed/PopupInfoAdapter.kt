/*
 * Lists popup options in a RecyclerView, with each row showing its name and with the radio
 * indicator shown only on the row at the popup window's selectedIndex. Each holder gets one
 * debounced click listener when it is created, built from the popup, the holder and this adapter.
 * Rebinding a row therefore only refreshes its text and indicator, never its listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.PopupInfoBean

class PopupInfoAdapter(
    val popupWindow: ListPopupWindow,
    val itemList: List<PopupInfoBean>,
    val itemClickListener: (Any?) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever returns PopupChipViewHolder.
        val viewHolder = holder as PopupChipViewHolder
        val item = itemList[position]
        val binding: ChipItemBinding = viewHolder.binding
        binding.title.text = item.itemName
        // only the selected row shows its radio indicator
        binding.radioButton.visibility =
            if (viewHolder.popupWindow.selectedIndex == viewHolder.absoluteAdapterPosition) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ChipItemBinding.inflate(inflater, parent, false)
        val holder = PopupChipViewHolder(popupWindow, binding)
        ViewClickUtils.setDebouncedClickListener(binding.root, UiEventLambda(popupWindow, holder, 10, this))
        return holder
    }
}
