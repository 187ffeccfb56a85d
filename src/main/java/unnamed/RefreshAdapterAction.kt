/*
 * Callback that makes the presenter's recycler adapter, if set, rebind all items.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class RefreshAdapterAction(val owner: CarryVideoRecordListPresenter) : Function0<Unit> {
    public override fun invoke() {
        owner.binding.recycler.adapter?.notifyDataSetChanged()
    }

}
