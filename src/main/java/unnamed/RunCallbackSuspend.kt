/*
 * Invokes the block if present; a null block yields null instead of Unit.
 */
package unnamed

suspend fun runCallback(block: (() -> Unit)?) = block?.invoke()
