/*
 * Wraps a list of message entities so they travel together as one ChatEvent.
 */
package unnamed

import com.solrodor.kmzs.repository.db.entity.ClawMessageEntity

data class CatchUpBatch(val messages: List<ClawMessageEntity>) : ChatEvent()
