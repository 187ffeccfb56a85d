/*
 * Calls ModelIconMapManager.loadIconMap and does nothing else.
 */
package unnamed

suspend fun runDelayedTask() {
    ModelIconMapManager.loadIconMap()
}
