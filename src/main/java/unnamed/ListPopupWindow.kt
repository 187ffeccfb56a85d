/*
 * A popup window that shows a vertical list of the given configs through PopupInfoAdapter, with a
 * divider between rows and no background of its own. It starts scrolled to the first config
 * flagged as selected. Item picks from the adapter are passed on to onSelect.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.PopupInfoBean

class ListPopupWindow(val context: Context, configs: ArrayList<PopupInfoBean>) : PopupWindow(context) {
    var items: MutableList<Any>? = null
    var onSelect: Function1<Any?, Unit>? = null
    var selectedIndex = -1

    init {
        val binding = PopupMenuBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        elevation = 6.dpToPx().toFloat()
        setBackgroundDrawable(null)
        isFocusable = false
        inputMethodMode = INPUT_METHOD_NEEDED
        isOutsideTouchable = true
        // indexOfFirst gives -1 when no config is flagged, so the fallback below sets 0. For
        // example, three configs with only the second flagged give 1.
        selectedIndex = configs.indexOfFirst {
            it.isSelect
        }
        if (selectedIndex == -1) {
            selectedIndex = 0
        }

        // The lambda reads onSelect on each pick, so a callback set after construction is still
        // used.
        val adapter = PopupInfoAdapter(this, configs, {
            onSelect?.invoke(it)
        })
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        binding.recyclerView.run {
            repeat(itemDecorationCount) {
                this.removeItemDecorationAt(it)
            }
            val divider = ThemedDrawableBuilder(this@ListPopupWindow.context)
            divider.shapeType = 1
            divider.cornerRadius = AppGlobalsAccess.getAppContext().resources.getDimension(R.dimen.line).toInt()
            divider.setBackgroundColor(R.color.color_1A000000)
            addItemDecoration(ListDividerDecoration(divider))
            this.layoutManager = layoutManager
            layoutManager.scrollToPositionWithOffset(selectedIndex, 0)
            this.adapter = adapter
        }
    }
}
