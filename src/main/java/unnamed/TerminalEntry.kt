/*
 * Holds a terminal command and its output as one content block.
 */
package unnamed

data class TerminalEntry(
    val command: String,
    val output: String,
) : ContentBlock {
    override fun toString(): String = "Terminal(command=$command, output=$output)"
}
