/*
 * Content block that holds one text string and prints as Diff(text=...).
 */
package unnamed

public data class TextDiff(val text: String) : ContentBlock {
    override fun toString(): String = "Diff(text=$text)"
}
