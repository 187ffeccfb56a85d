/*
 * One callable whose kind picks the action: 0 reloads the result repository, 1 shows the
 * good-review dialog, 2 and 3 read a string extra from the host's intent, and any other kind
 * inflates the result binding.
 */
package unnamed

class IntentArgLambda(private val host: SolveResultPage, private val kind: Int) : () -> Any? {
    fun intentArg(): String? = when (kind) {
        // Kind 2 falls back to "solve" when no action type was passed; every other kind reads the
        // image path, which may be null.
        2 -> (host as BaseViewBindingActivity2).activity.intent.getStringExtra("key_action_type") ?: "solve"
        else -> (host as BaseViewBindingActivity2).activity.intent.getStringExtra("key_image_path")
    }

    override fun invoke(): Any? = when (kind) {
        0 -> {
            host.solveResultViewModel().repository.reload()
            kotlin.Unit
        }
        1 -> {
            kotlin.run {
                ClawPptHelper.showGoodReviewDialog(host.activity)
                kotlin.Unit
            }
        }
        2, 3 -> intentArg()
        else -> ActivitySolveResultBinding.inflate(host.activity.layoutInflater)
    }
}
