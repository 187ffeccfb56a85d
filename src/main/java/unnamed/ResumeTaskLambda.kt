/*
 * Suspends while SyncTask.execute runs with true.
 */
package unnamed

suspend fun ResumeTaskLambda(scope: Any) {
    SyncTask.execute(true)
}
