/*
 * Collects the owner's contactRepo.callRecords flow with a CallRecordCollector for that owner,
 * suspending for as long as the flow runs.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class StateObserver(private val owner: ContactDbManagerImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.contactRepo.callRecords.collect(CallRecordCollector(owner, 1))
    }
}
