/*
 * Loads records for the given ids from one of two sources, chosen by the presenter's
 * `isStoreVisit`. Store-visit records are converted through `PayHelper`; otherwise talents come
 * straight from `CarryVideoRepository`.
 */
package unnamed

import com.solrodor.kmzs.bean.CarryVideoRecordBean
import com.solrodor.kmzs.bean.StoreVisitRecordBean

internal class StoreVisitRecordLoader(
    private val presenter: CarryVideoRecordListPresenter,
) {
    suspend fun run(ids: List<Long>): List<CarryVideoRecordBean> {
        return if (presenter.isStoreVisit()) {
            val records = StoreVisitApi.fetchRecordsByIds(ids)
            records.map { PayHelper.toCarryVideoRecord(it as StoreVisitRecordBean) }
        } else {
            CarryVideoRepository.fetchTalentsByIds(ids)
        }
    }
}
