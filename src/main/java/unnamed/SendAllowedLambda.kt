/*
 * Sending is allowed only when nothing is streaming, the flag permits it, and neither the
 * connection nor the welcome-pending channel is active.
 */
package unnamed

class SendAllowedLambda {
  operator fun invoke(
    isStreaming: Boolean,
    connectionState: ChannelState,
    welcomePendingState: ChannelState,
    sendAllowed: Boolean,
  ): Boolean {
    val connectionInProgress =
      connectionState.active || welcomePendingState.active
    return !isStreaming && sendAllowed && !connectionInProgress
  }
}
