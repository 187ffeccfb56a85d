/*
 * Suspending call that returns whatever PaySdk.queryUser() yields, typed as Any?.
 */
package unnamed

import com.tools.pay.PaySdk

class QueryUserLambda {
    suspend operator fun invoke(): Any? {
        return PaySdk.queryUser()
    }

}
