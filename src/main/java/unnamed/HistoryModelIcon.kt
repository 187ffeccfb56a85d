/*
 * Immutable value holding a code, an icon string and an isOptimum flag.
 */
package unnamed

data class HistoryModelIcon(
    val code: String,
    val icon: String,
    val isOptimum: Boolean

)
