/*
 * Persist operation carrying a temporary id and a server id.
 */
package unnamed

data class RekeySession(val tempId: String, val serverId: String) : PersistOperation()
