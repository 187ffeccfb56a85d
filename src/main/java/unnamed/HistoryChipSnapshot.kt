/*
 * Value holding two state flags and an optional model reference.
 */
package unnamed

data class HistoryChipSnapshot(
    val active: Boolean,
    val ready: Boolean,
    val modelRef: String?
)
