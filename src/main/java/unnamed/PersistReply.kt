/*
 * A PersistOperation variant that carries a single Reply.
 */
package unnamed

data class PersistReply(val item: Reply) : PersistOperation()
