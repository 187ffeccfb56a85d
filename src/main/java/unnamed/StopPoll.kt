/*
 * Persist operation that carries only a ppt id.
 */
package unnamed

data class StopPoll(val pptId: String) : PersistOperation()
