/*
 * Handles one action button on the record page, chosen by slot. Slot 0 finishes the activity and
 * slot 1 toggles manage mode. Any other slot gathers the selected ids from the list fragments'
 * presenters and asks for confirmation. It then deletes those records and reloads every list.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R

/**
 * 记录页操作按钮的点击处理：0 关闭页面，1 切换管理模式，其余为删除已选记录（先弹确认框）。
 */
class CarryRecordPageClickAction(private val page: CarryVideoRecordPage, private val slot: Int) : (View) -> Unit {
    override fun invoke(v: View) {
        when (slot) {
            0 -> page.activity.finish()
            1 -> page.setManageMode(!page.manageMode)
            else -> {
                // Only fragments whose presenter has a non-empty selection are kept; if none
                // qualify, no dialog is shown and the tap does nothing.
                val activeSelections = page.findListFragments()
                    .filter { (it.fragmentView as? CarryVideoRecordListPresenter)?.selectedIds?.isNotEmpty() == true }
                if (activeSelections.isNotEmpty()) {
                    WebNavigator.showConfirmDialog(
                        page.activity,
                        R.string.str_delete_confirm_title,
                        R.string.str_delete_confirm_content,
                        R.string.str_carry_delete,
                        R.string.str_carry_cancel,
                        object : () -> Unit {
                            override fun invoke() {
                                // Ids are read when the user confirms, from the fragments captured
                                // at tap time, and distinct drops an id selected in more than one
                                // list.
                                val recordIds = activeSelections.flatMap { (it.fragmentView as? CarryVideoRecordListPresenter)?.selectedIds.orEmpty() }.distinct()
                                // Manage mode is switched off only after the ids have been read,
                                // then deletion starts in the activity's lifecycle scope.
                                page.setManageMode(false)
                                CarryVideoRepository.deleteRecords(
                                    scope = page.activity.lifecycleScope,
                                    recordIds = recordIds
                                ) {
                                    // After deletion, every list fragment found at that moment
                                    // reloads, not only the ones that had selections.
                                    page.findListFragments().forEach {
                                        (it.fragmentView as? CarryVideoRecordListPresenter)?.reload()
                                    }
                                }
                            }
                        },
                        null
                    )
                }
            }
        }
    }

}
