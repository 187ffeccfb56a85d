/*
 * A coroutine body that fetches one solve detail by database and page id and returns it unchanged.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class RequestCoroutine(
  val repository: SolveDetailRepository,
  val databaseId: String,
  val pageId: String,
) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? =
    repository.fetchSolveDetail(databaseId, pageId)
}
