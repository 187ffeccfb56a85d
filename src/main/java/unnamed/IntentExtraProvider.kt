/*
 * Provider whose kind picks the result: 0 shows the good review dialog and yields Unit, 1 and 2
 * read an intent id, and any other kind inflates a page binding.
 */
package unnamed

class IntentExtraProvider(
    private val activity: SolveResultFragment,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            ClawPptHelper.showGoodReviewDialog(activity.activity)
            Unit
        }
        1 -> readIntentExtra()
        2 -> readIntentExtra()
        else -> PageBinding.inflate(activity.activity.layoutInflater)
    }

    fun readIntentExtra(): String {
        return when (kind) {
            // Kind 1 reads the message id and every other kind reads the session id; a missing
            // extra gives an empty string, not null.
            1 -> activity.activity.intent.getStringExtra("key_message_id") ?: ""
            else -> activity.activity.intent.getStringExtra("key_session_id") ?: ""
        }
    }
}
