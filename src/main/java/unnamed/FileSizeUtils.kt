package unnamed

import java.io.File

/**
 * Sizes and clears the cache folders shown on the settings page.
 */
object FileSizeUtils {
    /** Total bytes of the files under [dir]; 0 for a missing folder. */
    fun getDirSize(dir: File): Long = dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }

    /** Deletes everything inside [dir] and keeps the folder itself. */
    fun clearDirectory(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
