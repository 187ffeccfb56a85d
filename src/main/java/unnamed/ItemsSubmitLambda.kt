/*
 * Suspending block that passes the media list to the query's appender, and returns null when no
 * appender is set.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ItemsSubmitLambda(private val query:ImageMediaQuery,private val list:ArrayList<Media>) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        return query.appender?.addMedias(list)
    }
}
