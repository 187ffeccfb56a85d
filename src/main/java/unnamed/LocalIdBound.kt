/*
 * ChatEffect carrying an item id string paired with a Long local id.
 */
package unnamed

data class LocalIdBound(val itemId: String, val localId: Long) : ChatEffect()
