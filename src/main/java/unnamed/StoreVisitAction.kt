package unnamed

import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordActivity

/**
 * Toolbar and back actions of the store-visit page: kind 1 (the records text) opens the store-visit
 * records; kinds 0 (back icon) and 2 (system back) ask to close the page.
 */
class StoreVisitAction(private val page: StoreVisitFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            1 -> CarryVideoRecordActivity.start(page.activity, CarryChannel.STORE_VISIT, null)
            else -> page.onCloseRequested()
        }
    }
}
