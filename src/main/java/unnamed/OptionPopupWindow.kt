/*
 * Shows the options of one optional property in a wrap-content popup, using OptionsAdapter and a
 * vertical RecyclerView with dividers. Picking a row passes the item to onSelect and then
 * dismisses the popup. selectedOption is handed to the adapter as it is.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.WriteConfig

class OptionPopupWindow(
    context: Context,
    config: WriteConfig.Config,
    option: WriteConfig.OptionalProperty,
    val selectedOption: MutableMap<String, String>

) : PopupWindow(context) {

    private val binding = PopupMenuBinding.inflate(LayoutInflater.from(context))

    /**
     * Assign this before the user taps; while it is null, a tap only dismisses the popup.
     */
    var onSelect: ((selected: Any) -> Unit)? = null

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        elevation = dpToPx(6).toFloat()
        setBackgroundDrawable(null)

        isFocusable = false
        isOutsideTouchable = true
        inputMethodMode = INPUT_METHOD_NEEDED

        val adapter = OptionsAdapter(options = option.options, config, option, selectedOption)
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        // onSelect runs before dismiss, so the listener runs while the popup is still showing.
        adapter.onItemClick = { onSelect?.invoke(it); dismiss() }

        binding.recyclerView.apply {

            //移除已有的分割线,避免重复添加
            for (i in 0 until itemDecorationCount) {
                removeItemDecorationAt(i)
            }

            val divider = ThemedDrawableBuilder(context)
            divider.shapeType = 1
            // The divider's corner radius is the line dimension in pixels, truncated to an Int.
            divider.cornerRadius = context.resources.getDimension(R.dimen.line).toInt()
            divider.setBackgroundColor(R.color.color_1A000000)
            addItemDecoration(ListDividerDecoration(divider))
            this.layoutManager = layoutManager
            this.adapter = adapter
        }

    }

}
