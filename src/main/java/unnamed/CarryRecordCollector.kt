/*
 * Suspend function object meant to be launched as a coroutine. Invoking it ignores the scope and
 * runs collectRecords, which calls collect on the talent repository with a
 * CarryProductFlowCollector built around the presenter and the value 1.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class CarryRecordCollector(
    private val viewModel: CarryVideoProductPresenter
) : suspend (CoroutineScope) -> Unit {
    /** The launcher's form: [completion] is not used. */
    constructor(viewModel: CarryVideoProductPresenter, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) : this(viewModel)

    override suspend fun invoke(scope: CoroutineScope) = collectRecords()

    /** 持续收集记录更新 */
    suspend fun collectRecords() {
        CarryVideoTalentStore.talentRepository.collect(
            CarryProductFlowCollector(viewModel, 1)
        )
    }
}
