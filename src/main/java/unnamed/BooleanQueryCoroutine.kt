/*
 * Queries the remote config for the request's type code; runCatching absorbs a failed fetch or
 * cast.
 */
package unnamed

suspend fun CarryVideoViewModel.queryBooleanRemote(target: Request2) {
    runCatching { strategy.fetchRemoteConfig(target.typeCode) as Boolean }
}
