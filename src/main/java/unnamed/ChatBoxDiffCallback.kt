/*
 * Feeds DiffUtil a comparison of two snapshots of chat box items owned by a ChatBoxAdapter. Items
 * match by plain equality and contents are never reported equal, so each matched pair reaches
 * getChangePayload. That method reads the adapter's mode and both list sizes to decide whether the
 * rebind needs layout updates. The resulting flags travel to the adapter as Boolean keys in a
 * Bundle payload.
 */
package unnamed

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil

class ChatBoxDiffCallback : DiffUtil.Callback {
    val oldList: List<Any?>
    val newList: List<Any?>

    val owner: ChatBoxAdapter

    constructor(
        owner: ChatBoxAdapter,
        oldList: List<Any?>,
        newList: List<Any?>
    ) : super() {
        this.owner = owner
        this.oldList = oldList
        this.newList = newList
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList.get(oldItemPosition) == newList.get(newItemPosition)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Returning false makes DiffUtil treat every matched item as changed, so each one gets a
        // payload instead of being skipped.
        return false
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val old = oldList.get(oldItemPosition)
        val same = (old == newList.get(newItemPosition))

        // 判断模块模式的分割状态
        var moduleModeChanged = false
        var updateLayoutParam = false

        // The flags depend only on list sizes and positions, not on item contents; for example, in
        // mode 1 with an old size of 1 and a new size of 3, both flags are set.
        if (same) {
            // 针对模块模式：当列表大小从1变为>=2或从>=2变为1时，需要更新
            if (owner.mode == 1) {
                // 模块模式：原来只有1个item，现在有>=2个item（1分为2）
                if (oldList.size == 1 && newList.size > 1) {
                    moduleModeChanged = true
                    updateLayoutParam = true
                }
                // 模块模式：原来有>=2个item，现在只有1个item（2变1）
                else if (newList.size == 1 && oldList.size > 1) {
                    moduleModeChanged = true
                    updateLayoutParam = true
                }
                // 模块模式：item从右侧（>=2）移到左侧（<2）时，需要更新布局参数
                else {
                    if (oldItemPosition >= 2 && newItemPosition < 2) {
                        updateLayoutParam = true
                    }
                }
            }
            // 针对普通模式：列表大小变化且不都大于等于3时，需要更新布局参数
            else {
                // Example: an old size of 2 and a new size of 4 sets only update_layout_param,
                // while an old size of 1 and a new size of 2 also sets module_mode_changed.
                if ((oldList.size >= 3 && newList.size >= 3) || oldList.size == newList.size) {
                    // 列表大小都大于等于3，或者大小相同，不需要特殊处理
                } else {
                    if (newList.size > 1 && oldList.size == 1) {
                        moduleModeChanged = true
                    } else if (oldList.size > 1 && newList.size == 1) {
                        moduleModeChanged = true
                    }
                    updateLayoutParam = true
                }
            }
        }

        // 构建payload
        val payload = Bundle()
        if (moduleModeChanged) {
            payload.putBoolean("module_mode_changed", true)
        }
        if (updateLayoutParam) {
            payload.putBoolean("update_layout_param", true)
        }
        return payload
    }
}
