/*
 * Calls k(null) on the given EventChannel and returns its result.
 */
package unnamed

suspend fun ResumeStateMachine(owner: EventChannel) = owner.k(null)
