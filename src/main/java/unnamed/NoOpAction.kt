/*
 * An empty action for callbacks that need to do nothing.
 */
package unnamed

val NoOpAction: () -> Unit = {}
