/*
 * Each emitted value must be a Number, or the cast throws; every emission redraws the whole
 * activity list.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class AdapterRefreshCollector(val activity: CarryTalentManageActivity) : FlowCollector<Any> {

    override  suspend fun emit(value: Any) {
        (value as Number).toInt()
        activity.binding.recyclerView.adapter?.notifyDataSetChanged()
    }
}
