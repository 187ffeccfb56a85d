/*
 * Action carrying one UserMessage as an ActionSink subtype.
 */
package unnamed

data class UserAppended(
    val item: UserMessage
) : ActionSink()
