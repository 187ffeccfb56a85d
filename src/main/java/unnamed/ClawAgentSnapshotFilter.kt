/*
 * Passes a snapshot when the predicate holds or the app is not in the foreground.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAgentSnapshot

internal fun ClawAgentSnapshot.filterSnapshot(predicate: ClawAgentSnapshot.()->Boolean): Boolean {
    return predicate() || !AppLifecycleObserver.isForeground.get()
}
