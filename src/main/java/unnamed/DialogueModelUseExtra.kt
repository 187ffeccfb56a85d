/*
 * Data class pairing capability and multimodal-use strings with file and picture counts.
 */
package unnamed

data class DialogueModelUseExtra(
    val modelCapability: String,
    val multimodalUse: String,
    val fileQuantity: Int,
    val pictureQuantity: Int
)
