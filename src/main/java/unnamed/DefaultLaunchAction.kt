/*
 * Each invocation launches a new UserSessionTask in UserSession.scope through CoroutineLauncher.
 */
package unnamed

/** 在 [UserSession.scope] 中启动 [UserSessionTask] */
object DefaultLaunchAction : () -> Unit {
    override operator fun invoke() {
        CoroutineLauncher.launch(UserSession.scope, null, null, UserSessionTask(2, null), 3)
    }
}
