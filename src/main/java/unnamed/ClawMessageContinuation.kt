/*
 * invokeSuspend stores the resumed result, sets the top bit of continuationState and calls
 * upsertClawMessage again, so owner must be a MessageDao2 and message must be set first.
 */
package unnamed

import com.solrodor.kmzs.repository.db.entity.ClawMessageEntity

class ClawMessageContinuation {

    internal var owner: Any? = null

    internal var message: ClawMessageEntity? = null

    internal var result: Any? = null

    internal var continuationState: Int = 0



    suspend fun invokeSuspend(result: Any?): Any {

        this.result = result

        continuationState = continuationState or Int.MIN_VALUE

        return ChatDaoQueries.upsertClawMessage(owner as MessageDao2, message!!)

    }

}
