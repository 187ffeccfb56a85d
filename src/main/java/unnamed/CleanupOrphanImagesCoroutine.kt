/*
 * Sweeps the solve/clip directory and deletes plain files last modified at least a day ago, then
 * logs the deleted count against all listed entries. Any exception ends the sweep with only a log
 * line.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper

class CleanupOrphanImagesCoroutine {
    suspend fun run() {
        try {
            val solveClipDir = FileDirs.subDir(AppGlobalsAccess.getAppContext(), "solve", "clip")
            val files = solveClipDir.listFiles()?.toList().orEmpty()
            if (files.isEmpty()) return
            val now = System.currentTimeMillis()
            // This is 86,400,000 ms, and a file exactly this old counts as stale.
            val staleTimeMs = 24L * 60L * 60L * 1000L
            var deletedCount = 0
            files.forEach { file ->
                if (!file.isFile) return@forEach
                val age = now - file.lastModified()
                if (age < staleTimeMs) return@forEach
                // A delete that fails or throws is skipped and not counted.
                val deleted = runCatching { file.delete() }.getOrDefault(false)
                if (deleted) deletedCount++
            }
            LogHelper.d("InitManager", "cleanupSolveOrphanImages deleted=$deletedCount, total=${files.size}")
        } catch (e: Exception) {
            LogHelper.e("InitManager", "cleanupSolveOrphanImages fail: $e")
        }
    }
}
