package unnamed

/**
 * Access point of the shared media cache: the single SimpleCache lives in SuspendHelpers's
 * companion (getMediaCache creates it once), so one helper instance serves every player.
 */
object MediaCacheManager {
    @JvmField
    val instance: SuspendHelpers = SuspendHelpers()
}
