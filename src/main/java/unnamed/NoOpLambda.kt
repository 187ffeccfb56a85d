/*
 * Callback for a PptTaskItem that ignores its argument and does nothing.
 */
package unnamed

val noOp: (PptTaskItem) -> Unit = {}
