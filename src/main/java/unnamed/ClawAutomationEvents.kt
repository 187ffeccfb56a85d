package unnamed

import com.solrodor.kmzs.bean.ClawAutomationBean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** A timed task was created or changed somewhere; the automation list merges it in. */
sealed class ClawAutomationChange {
    abstract val automation: ClawAutomationBean

    data class Created(override val automation: ClawAutomationBean) : ClawAutomationChange()
    data class Updated(override val automation: ClawAutomationBean) : ClawAutomationChange()
}

/** App-wide stream of [ClawAutomationChange]s. */
object ClawAutomationEvents {
    private val mutableChanges = MutableSharedFlow<ClawAutomationChange>(extraBufferCapacity = 8)
    val changes: SharedFlow<ClawAutomationChange> = mutableChanges.asSharedFlow()

    fun post(change: ClawAutomationChange) {
        mutableChanges.tryEmit(change)
    }
}
