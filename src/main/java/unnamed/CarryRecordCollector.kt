package unnamed

class CarryRecordCollector(
    private val viewModel: CarryVideoProductPresenter
) {
    /** 持续收集记录更新 */
    suspend fun collectRecords() {
        // Suspends until the repository flow completes, passing each record update to the adapter.
        CarryVideoTalentStore.talentRepository.flow.collect(
            FlowCollectorAdapter2(viewModel, 1)
        )
    }
}
