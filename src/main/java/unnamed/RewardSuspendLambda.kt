/*
 * Continuation for MainActivity2.grantNewUserReward. On resume it stores the result, sets the sign
 * bit of state, and calls grantNewUserReward with owner and itself so the suspended call
 * continues.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.RewardBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * MainActivity2.grantNewUserReward 挂起时使用的续体
 */
class RewardSuspendLambda(
    @JvmField val owner: MainActivity2,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    @JvmField
    var repository: MainActivity2? = null

    @JvmField
    var reward: RewardBean? = null

    @JvmField
    var message: ApiResData.Message? = null

    var result: Result<Any?> = Result.success(null)

    @JvmField
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing in Int.MIN_VALUE sets only the sign bit, so state 1 becomes Int.MIN_VALUE + 1.
        state = state or Int.MIN_VALUE

        return MainActivity2.grantNewUserReward(owner, this)
    }
}
