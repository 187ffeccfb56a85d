/*
 * Holds rating fields as strings defaulting to empty, with isOptimum an Int defaulting to 0.
 */
package unnamed

data class UiRating(
    val score: String = "",
    val reason: String = "",
    val accuracyScore: String = "",
    val completenessScore: String = "",
    val relevanceScore: String = "",
    val processFlowScore: String = "",
    val isOptimum: Int = 0,
    val recommendModelCode: String = ""
)
