/*
 * Handles a click on a media picker item by toggling that ImageMedia in the shared
 * ImageMediaSelector. The when has only an else branch, so every type value takes the same path.
 * The generic fields are cast to ImageMedia, MediaPickerAdapter and MediaPickerViewHolder, and a
 * mismatch throws ClassCastException. Deselecting always succeeds. Selecting first checks a size
 * cap and then asks the adapter's interceptors. Both paths finish by telling onSelectChanged and
 * refreshing the item with a partial payload.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.media.picker.R
import com.media.picker.bean.ImageMedia

/**
 * One listener class serves several click targets. type picks the branch, and each branch casts
 * the generic fields to the classes it needs. (The product-list kinds 0-2 are in
 * ItemClickListener2Unwired.)
 */
class ItemClickListener2 private constructor(
    val type: Int,
    val item: Any,
    val position: Int,
    val viewHolder: Any,
    val pickerAdapter: Any
) : View.OnClickListener {

    /**
     * Arguments are reordered into fields: type comes first, and pickerAdapter moves from second
     * to last.
     */
    constructor(
        item: Any,
        pickerAdapter: RecyclerView.Adapter<*>,
        position: Int,
        viewHolder: Any,
        type: Int
    ) : this(type, item, position, viewHolder, pickerAdapter)

    override fun onClick(v: View) {
        when (type) {
            else -> {
                val media = item as ImageMedia
                val adapter = pickerAdapter as MediaPickerAdapter
                val holder = viewHolder as MediaPickerViewHolder
                // v.isSelected is the state before the click and is not changed here, so
                // !v.isSelected is the new state. A selected view passes false to onSelectChanged,
                // and an unselected one passes true.
                if (v.isSelected) {
                    ImageMediaSelector.deselectMedia(media)
                    adapter.onSelectChanged?.invoke(media, !v.isSelected, position)
                    // The payload carries notify_select_status so the adapter can refresh only the
                    // selection state of this position.
                    val payload = Bundle().apply { putBoolean("notify_select_status", true) }
                    adapter.notifyDataDiffChanged(position, payload)
                } else {
                    // The cap is mConfig.previewColumnCount. For example, with a value of 9 and 9
                    // items already selected, a toast is shown and nothing changes.
                    if (ImageMediaSelector.selectedMedia.size >= adapter.mConfig.previewColumnCount) {
                        val msg = holder.viewBinding.root.context.getString(
                            R.string.string_limit_hint,
                            adapter.mConfig.previewColumnCount.toString()
                        )
                        ToastUtils2.showToast(msg)
                        return
                    }
                    // map calls every interceptor rather than stopping at the first match. A null
                    // interceptor counts as false, and any true result vetoes the selection.
                    val results = adapter.mInterceptors.map { it?.accept(media) == true }
                    if (results.any { it }) {
                        return
                    }
                    ImageMediaSelector.selectedMedia.add(media)
                    ImageMediaSelector.selectionListener
                        ?.onMediaSelected(media, true)
                    adapter.onSelectChanged?.invoke(media, !v.isSelected, position)
                    val payload = Bundle().apply { putBoolean("notify_select_status", true) }
                    adapter.notifyDataDiffChanged(position, payload)
                }
            }
        }
    }
}
