/*
 * Returns a new UserInfoSp on each call, as a function object.
 */
package unnamed

import com.base.subscribe.sp.UserInfoSp

object UserInfoSpFactory : () -> UserInfoSp {
    override fun invoke(): UserInfoSp {
        return UserInfoSp()
    }
}
