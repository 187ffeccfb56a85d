/*
 * Runs processMessage with a null argument from a suspend context.
 */
package unnamed

suspend fun WebSocketManager.processSuspend() {
            processMessage(null)
        }
