package unnamed

/*
 * What the claw gate debug page ([ClawGateDebugPage]) reads on the two gate helpers, under the
 * names it uses for their fields and checks.
 */

/** True when the last gray check answered, false when it failed, null before any check. */
val GrayReleaseHelper.hit: Boolean?
    get() = lastHitFlag

/** The last gray check's error, or null. */
val GrayReleaseHelper.errorMessage: String?
    get() = lastError

/** True while the gray check is skipped (not logged in). */
val GrayReleaseHelper.isChecking: Boolean
    get() = checking

/** Runs the gray check now and logs its hits. */
suspend fun GrayReleaseHelper.checkAndLog() {
    checkGrays()
    com.talmevan.kitcommon.log.LogHelper.d("GrayReleaseHelper", "debug check: hit=$lastHitFlag hits=$grayHits error=$lastError")
}

/** Queries the functional plans again (forced) and logs the result. */
suspend fun FunctionalPlanHelper.checkAndLog() {
    loadFunctionalPlans(true)
    com.talmevan.kitcommon.log.LogHelper.d("SubscribeAbHelper", "debug check: ok=$querySucceeded plans=$planTypeToCodeMap error=$errorMessage")
}
