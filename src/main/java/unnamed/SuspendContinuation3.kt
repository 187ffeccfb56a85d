package unnamed

/**
 * 以 0 为参数调用 [CarryVideoRepository.fetchTalentList]。
 */
suspend fun fetchTalentListFromZero(owner: CarryVideoRepository): Any = owner.fetchTalentList(0L)
