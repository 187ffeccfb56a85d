package unnamed

internal class StoreVisitRecordLoader(
    private val repository: CarryVideoRecordListPresenter,
) {
    suspend fun run(ids: List<String>): List<CarryVideoRecord> {
        // Store-visit mode fetches from StoreVisitApi and converts each record; otherwise talents
        // are fetched directly.
        return if (repository.isStoreVisit()) {
            val records = StoreVisitApi.fetchRecordsByIds(ids)
            records.map(PayHelper::toCarryVideoRecord)
        } else {
            CarryVideoRepository.fetchTalentsByIds(ids)
        }
    }
}
