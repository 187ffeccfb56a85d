/*
 * Collects the adapter's models flow into an IndexedFlowCollector bound to this fragment,
 * suspending while collection lasts.
 */
package unnamed

import com.solrodor.kmzs.business.generate.video.dialog.SelectVideoModelFragment

/** 持续收集模型列表状态，不会正常返回 */
suspend fun SelectVideoModelFragment.collectModels() {
    adapter.models.a.collect(IndexedFlowCollector(16, this))
}
