/*
 * Cancels one video record in the background, using the store-visit API or the video repository
 * depending on the owner's mode, and applies the outcome to the owner's list.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.CarryVideoRecordBean

internal class CancelVideoJob(
    val owner: CarryVideoRecordListPresenter,
    val record: CarryVideoRecordBean,
) {
    suspend fun run() {
        val code = if (!owner.isStoreVisit()) {
            CarryVideoRepository.deleteAllVideos(listOf(record.id))
        } else {
            StoreVisitApi.submitIdsForCode(listOf(record.id))
        }
        // A null code counts as success: the matching record is marked CANCELED in place, the
        // whole list redraws and the session refresh restarts.
        if (code == null) {
            owner.records.firstOrNull { it.id == record.id }?.status = "CANCELED"
            owner.binding.recycler.adapter?.notifyDataSetChanged()
            UserSessionManager.restartRefresh(false)
        } else if (code == 9318) {
            ToastUtils2.showPriorityMessage("视频生成已启动，取消失败")
        }
    }
}
