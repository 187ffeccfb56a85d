package unnamed

/**
 * What the picture-model sheet hands back to its caller when it closes: the chosen model's title
 * and id, whether real mode is on, and whether the caller should switch to the AI page.
 */
data class ModelSelectionData(
    val modelTitle: String,
    val modelId: String,
    val isRealMode: Boolean,
    val isSelected: Boolean,
    val isSwitchToAI: Boolean,
    val position: Int
)
