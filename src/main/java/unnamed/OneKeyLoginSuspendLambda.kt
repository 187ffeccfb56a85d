/*
 * Packs a one-key login request with the API that handles it. Calling the object later suspends on
 * oneKeyLogin and returns that result as it is.
 */
package unnamed

import com.callaren.phonelogin.data.LoginResultBean
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.data.OneKeyLoginResultBean
import com.callaren.phonelogin.data.api

class OneKeyLoginSuspendLambda(
    private val loginApi: api,
    private val request: OneKeyLoginRequestBean
) {

    /** 调用: result = obj() */
    suspend operator fun invoke(): OneKeyLoginResultBean<LoginResultBean?> {
        return loginApi.oneKeyLogin(request)
    }
}
