package unnamed

/**
 * One event of the claw chat SSE stream (open, message, close, failure) as the listener sends it on.
 */
abstract class ClawMessageBase
