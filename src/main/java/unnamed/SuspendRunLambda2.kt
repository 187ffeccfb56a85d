/*
 * Delegates straight to UserSession.checkSubscription; the caller suspends until it returns.
 */
package unnamed

/**
 * 检查订阅状态的挂起任务。
 */
suspend fun runSubscriptionCheck() {
    UserSession.checkSubscription()
}
