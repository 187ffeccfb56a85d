/*
 * A PptEffect value whose only data is a task id.
 */
package unnamed

data class TrackerRegister(val taskId: String) : PptEffect
