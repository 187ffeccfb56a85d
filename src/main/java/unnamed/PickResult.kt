package unnamed

/**
 * What the PPT intent picker sheet reports to its host: [GenerateRequest] with the picked items,
 * [PickSkipped] when the user goes on without picking, or [DismissReason] when the sheet closes.
 */
abstract class PickResult

/** The user skipped picking; the pending messages are dropped before the confirm dialog. */
object PickSkipped : PickResult() {
    override fun toString(): String = "Skipped"
}
