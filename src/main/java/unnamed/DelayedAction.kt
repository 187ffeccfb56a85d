package unnamed

// Runs the action at once, or after the delay on the owner's activity; kind selects the owner type.
class DelayedAction(val owner: BaseFragmentBinder, val delay: Long, val subkey: String, val kind: Int) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val fragment = owner as AiPptOutlinePreviewFragment
                val lambda = CaseLambda(5, fragment, subkey)
                // A delay of zero or less runs the action synchronously.
                if (delay <= 0L) lambda.invoke() else {
                    // Any scheduling exception is swallowed, so the action never runs.
                    try { fragment.fragment.requireActivity().runDelayed(delay, lambda) } catch (e: Exception) {}
                }
            }
            else -> {
                val fragment = owner as TalentAiFragment
                val lambda = CaseLambda(11, fragment, subkey)
                if (delay <= 0L) lambda.invoke() else {
                    try { fragment.hostActivity.runDelayed(delay, lambda) } catch (e: Exception) {}
                }
            }
        }
    }
}
