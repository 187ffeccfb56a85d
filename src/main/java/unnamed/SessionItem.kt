/*
 * Wraps a SessionEntity as a ListItem whose equality and hash follow the entity alone, so two
 * wrappers with equal entities compare equal.
 */
package unnamed

import com.solrodor.kmzs.repository.db.entity.SessionEntity

class SessionItem(val entity: SessionEntity) : ListItem() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionItem) return false

        if (entity != other.entity) return false
        return true
    }

    override fun hashCode(): Int {
        return entity.hashCode()
    }

    override fun toString(): String {
        return "Session(entity=$entity)"
    }
}
