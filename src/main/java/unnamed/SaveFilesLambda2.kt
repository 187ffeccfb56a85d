/*
 * Ensures a home album or home file directory, then launches one MediaFileCopier coroutine for
 * each bean without a local path. The copies run concurrently in the given scope, and save returns
 * without waiting for them.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope

internal class SaveFilesLambda2(
    private val context: Context,
    private val files: List<HomeFileBean>,
    private val isAlbum: Boolean,
) {
    suspend fun save(scope: CoroutineScope) {
        val type = if (isAlbum) "album" else "file"
        val parentFile = FileDirs.ensureDir(context,"home",type)
        LogHelper.e("SessionManagerAgent", "parentFile:${parentFile}")
        // The list index is passed to each copier, so skipped beans still keep their original
        // positions.
        files.forEachIndexed() { index, bean ->
            if (bean.localPath.isNullOrBlank()) {
                CoroutineLauncher.launch(scope) {
                    MediaFileCopier(bean, isAlbum, index, context, parentFile).invoke()
                }
            }
        }
    }
}
