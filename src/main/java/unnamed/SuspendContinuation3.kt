package unnamed

import com.solrodor.kmzs.bean.CarryVideoTalentListResult

/**
 * 以 0 为参数调用 [CarryVideoRepository.fetchTalentList]。
 */
suspend fun fetchTalentListFromZero(owner: CarryVideoRepository): Any = owner.fetchTalentList(0L)

/** The talent page after [lastId] (0 for the first page), as [CarryVideoRepository.listTalents] answers it; an empty page when the request fails. */
private suspend fun CarryVideoRepository.fetchTalentList(lastId: Long): Any = listTalents(lastId) ?: CarryVideoTalentListResult()
