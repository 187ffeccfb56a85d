/*
 * Callback for the multi-select asset list page; the branch given at construction decides what
 * each call does. Every branch reads or changes the shared AssetSelectionManager.selectionMap,
 * which holds selected ids per tab type. Branches 1, 3 and any other value are click handlers sent
 * through onClick. Any other value opens a confirm dialog whose callback is a new branch-0
 * instance for the same owner, so confirming launches ClearCachedIdsJob.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.solrodor.kmzs.R

/**
 * 资产列表多选页的回调，按 branch 区分：
 * - 0：删除确认框确认后，对所有页签的已选 id 启动 ClearCachedIdsJob
 * - 1：点击后清空选中并关闭页面
 * - 2：返回回调，清空选中并关闭页面
 * - 3：全选 / 取消全选当前页签
 * - 其他：有选中项时弹出删除确认框
 */
class AssetListActionLambda<T>(
    val owner: UserAssetActivity,
    val branch: Int,
) : (T) -> Unit {

    /**
     * Branches 1, 3 and other values cast p1 to View, so they need a View argument. Branch 0
     * ignores its argument, which is the Boolean passed by the dialog.
     */
    override fun invoke(p1: T) {
        when (branch) {
            0 -> {
                // 汇总所有页签的已选 id
                val allIds = ArrayList<Any>()
                // Every tab type is visited; a tab with no entry in the map adds nothing, and ids
                // are copied with toSet so the job gets a snapshot.
                owner.tabTypes.forEach { type ->
                    val ids = AssetSelectionManager.selectionMap[type]?.toSet() ?: emptySet()
                    allIds.addAll(ids)
                }
                // With nothing selected in any tab, no job is launched.
                if (allIds.isNotEmpty()) {
                    CoroutineLauncher.launch(
                        scope = owner.activity.lifecycleScope,
                        block = ClearCachedIdsJob(allIds, owner, null)
                    )
                }
            }
            1 -> onClick(p1 as View)
            2 -> {
                // 返回：清空选中并关闭页面
                AssetSelectionManager.selectionMap.clear()
                owner.activity.finish()
            }
            3 -> onClick(p1 as View)
            else -> onClick(p1 as View)
        }
    }

    fun onClick(view: View) {
        when (branch) {
            1 -> {
                AssetSelectionManager.selectionMap.clear()
                owner.activity.finish()
            }
            3 -> {
                // 全选 / 取消全选当前页签
                val frag = owner.getCurrentListFragment()
                frag?.let {
                    val position = owner.binding.viewPager.currentItem
                    val currentTabType = owner.tabTypes[position]
                    val currentTabIds = it.getAssetAdapter().getSelectedIds()
                    // The direction depends on isAllSelected: when true, the current tab's ids are
                    // removed from its set; otherwise they are added, creating the set if the tab
                    // has none.
                    if (owner.isAllSelected()) {
                        AssetSelectionManager.selectionMap[currentTabType]?.removeAll(currentTabIds.toSet())
                    } else {
                        AssetSelectionManager.selectionMap.getOrPut(currentTabType) { mutableSetOf() }
                            .addAll(currentTabIds)
                    }
                    // The whole list is redrawn so every checkbox shows the new state, then the
                    // delete count is refreshed.
                    it.getAssetAdapter().adapter.notifyDataSetChanged()
                    owner.updateDeleteCount()
                }
            }
            else -> {
                // 有选中项时弹出删除确认框
                if (AssetSelectionManager.selectedCount() > 0) {
                    val dialog = ConfirmEditDialog(owner.activity, AssetListActionLambda<Boolean>(owner, 0))
                    dialog.confirmText = ChatUtils.getString3(R.string.str_delete_confirm_asset_title)
                    dialog.cancelText = ChatUtils.getString3(R.string.str_delete_confirm_asset);
                    dialog.show()
                }
            }
        }
    }
}
