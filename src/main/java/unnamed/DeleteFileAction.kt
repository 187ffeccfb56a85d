/*
 * Deletes path only if it is an existing file; otherwise the result holds null.
 */
package unnamed

import java.io.File

class DeleteFileAction(private val path: String) {
    suspend fun delete(): Result<Boolean?> = runCatching {
        File(path).takeIf { it.exists() && it.isFile }?.delete()
    }
}
