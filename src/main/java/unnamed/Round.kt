/*
 * Pairs one optional ask draft state with the answer draft states that follow it.
 */
package unnamed

data class Round(
    val ask: PptDraftState?,
    val answers: List<PptDraftState>
)
