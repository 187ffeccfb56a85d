package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Which profile text the editor opens on. */
typealias ProfileField = ContentTab

/** A click (or the editor's save) on the claw profile sheet, by [code] ([ClawProfileSheet.onAction]). */
class ProfileSheetAction(private val sheet: ClawProfileSheet, private val code: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) = sheet.onAction(code, arg)
}

/** The profile sheet's load job ([ClawProfileSheet.collectName]); [completion] is not used. */
class JobLauncherCoroutine(
    private val sheet: ClawProfileSheet,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = sheet.collectName()
}
