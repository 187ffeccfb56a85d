/*
 * Coroutine block passing items to the host's appender; yields null and does nothing when no
 * appender is set.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

fun listDeliveryLambda(host: ImageMediaQuery, items: ArrayList<Any?>): suspend CoroutineScope.() -> Unit? = {
    host.appender?.addMedias(items)
}
