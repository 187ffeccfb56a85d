/*
 * Holds an AiPptState together with a list of PptEffect values.
 */
package unnamed

internal data class AiPptReduceResult(
    val state: AiPptState,
    val effects: List<PptEffect>
)
