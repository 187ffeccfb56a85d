package unnamed

class AdapterRefreshCollector(val activity: CarryTalentManageActivity) : FlowCollector5<Any> {

    override  suspend fun emit(value: Any) {
        (value as Number).toInt()
        activity.binding.recyclerView.adapter?.notifyDataSetChanged()
    }
}
