package unnamed

import kotlinx.coroutines.CoroutineScope

/** Coroutine body that emits a single `1` into [ModeViewModel.dropChannel]. */
internal fun ModeViewModel.emitDropBlock(): suspend CoroutineScope.() -> Unit = {
    dropChannel.emit(1)
}
