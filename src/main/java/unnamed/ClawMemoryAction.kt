/*
 * Runs one of four memory-page actions chosen by actionId: hiding the clear progress flag,
 * confirming a clear, resetting search flags, or saving the draft. The save branch acts only while
 * editing and while neither saving nor clearing, and it resets flags instead of submitting when
 * the draft is blank.
 */
package unnamed

class ClawMemoryAction(
    val owner: ClawMemoryPage,
    val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                // The loop retries until compareAndSet succeeds, so a concurrent change to
                // searchState is not overwritten.
                while (true) {
                    val prev = owner.viewModel.searchState
                    val cur = prev.value
                    val next = if (cur.showClearProgress) cur.copy(showClearProgress = false) else cur
                    if (prev.compareAndSet(cur, next)) break
                }
            }

            1 -> {
                owner.clearDialog = null
                Analytics.trackEventWithDefaults("claw_memory_clear_confirm")
                // Posted to the view's queue so the clear starts after this callback returns.
                owner.binding.root.post {
                    owner.viewModel.clearMemory()
                }
            }

            2 -> owner.viewModel.resetSearchFlags()

            else -> {
                Analytics.trackEventWithDefaults("claw_memory_save_click")
                val current = owner.viewModel.searchState.value
                if (current.isEditing && !current.isSaving && !current.isClearing) {
                    if (current.draft.isBlank()) owner.viewModel.resetSearchFlags()
                    else owner.viewModel.submitSearch()
                }
            }
        }
    }
}
