/*
 * Content block carrying one error message; equality compares the text.
 */
package unnamed

data class ErrorText(val text: String) : ContentBlock
