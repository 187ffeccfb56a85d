/*
 * Handles a click by casting target to the type that kind expects: 0 toggles a weekday, 1 picks a
 * duration, 2 sets the model index, 3 and 4 forward to adapter callbacks, and any other value
 * opens a file. A kind paired with the wrong target type throws ClassCastException.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.business.claw.ClawWeekdayRow

class ChoiceClickHandler(
    private val index: Int,
    private val kind: Int,
    private val target: Any
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (kind) {
            // 切换周期
            0 -> {
                //至少留一个周期
                val row = target as ClawWeekdayRow
                // The click is ignored only when index is the sole selected day. With {2}, tapping
                // 2 does nothing and tapping 3 gives {2, 3}.
                if (!row.selectedDays.contains(index) || row.selectedDays.size != 1) {
                    val next = if (row.selectedDays.contains(index)) row.selectedDays - index else row.selectedDays + index
                    row.setDays(next)
                    row.onChanged?.invoke(row.selectedDays)
                }
            }
            // 选择时长
            1 -> {
                val adapter = target as DurationOptionAdapter
                // The selection is stored before refresh so the redraw shows it, and the listener
                // is told afterwards.
                adapter.selectedIndex = index
                adapter.refresh(null)
                adapter.onSelectionChanged?.invoke(index)
            }
            // 切换模型
            2 -> {
                val vm = (target as HomeChatController).chatViewModel
                vm.selectedIndex.value = index
            }
            // 回调
            3 -> {
                val adapter = target as RecommendAdapter
                adapter.onItemClick?.invoke(adapter.items[index])
            }
            // 回调
            4 -> {
                val adapter = target as FileOptionAdapter
                adapter.onClick?.invoke(index)
            }
            // 打开文件
            else -> {
                val ad = target as FileListAdapter
                val file = ad.files[index] as AskFile
                FileOpener.open(view.context, file.path)
            }
        }
    }
}
