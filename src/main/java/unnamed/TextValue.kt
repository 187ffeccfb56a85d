/*
 * Wraps a single string result; toString prints it as Text(value=...).
 */
package unnamed

data class TextValue(
        val value: String,
) : ResultBase() {
    override fun toString(): String = "Text(value=$value)"
}
