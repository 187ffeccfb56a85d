/*
 * Holds an open fence's marker character, run length and info string.
 */
package unnamed

data class OpenFence(val char: Char, val len: Int, val info: String)
