package unnamed

/**
 * Gets the app's media folders ready before the first media item is saved under them.
 */
class MediaItemKeyGenerator {
    fun prepare() {
        FileDirs.prepare(AppGlobalsAccess.getAppContext())
    }
}
