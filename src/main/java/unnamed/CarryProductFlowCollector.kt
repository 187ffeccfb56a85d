package unnamed

/**
 * Collector the carry product page hands its flows to; the kind picks the handling. Kind 1 takes
 * the shared talent list (CarryVideoTalentStore) and redraws the page's talent row from it.
 */
class CarryProductFlowCollector(
    private val presenter: CarryVideoProductPresenter,
    private val kind: Int,
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            1 -> if (value is TalentListState) presenter.refreshTalents(false)
        }
    }
}
