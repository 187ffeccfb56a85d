/*
 * Content part that carries only an outline id; data-class equality compares that id.
 */
package unnamed

data class OutlineBump(val outlineId: String) : ContentPart()
