package unnamed

/** Plain text of a claw tool result. */
data class TextBlock(val text: String) : ContentBlock
