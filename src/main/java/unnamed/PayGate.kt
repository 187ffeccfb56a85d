package unnamed

/** Whether a points purchase may start: the pay SDK's orders belong to the signed-in account. */
object PayGate {
    /** True for a signed-in user; a signed-out user is asked to sign in first. */
    fun canPay(): Boolean {
        if (UserSessionManager.isLoggedIn()) return true
        MineFragment2.postLoginEvent()
        return false
    }
}
