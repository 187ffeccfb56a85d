/*
 * Copies each home-screen file bean that has no local path into a session directory, which
 * PPTSessionGenerator returns for the "home" task with an "album" or "file" subtype, and records
 * the new path on the bean. Each bean gets its own coroutine on the given scope, so run returns
 * before any copy finishes and beans are updated concurrently.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope

class CopyHomeFilesAction(
    val context: Context,
    val beans: MutableList<HomeFileBean>,
    val isAlbum: Boolean
) {

    fun run(scope: CoroutineScope) {
        val targetFileDir = PPTSessionGenerator.runForTaskType(context, "home", if (isAlbum) "album" else "file")
        LogHelper.e("Session", "parentFile:$targetFileDir")
        beans.forEachIndexed { index, bean ->
            if (bean.localPath.isNullOrBlank()) {
                CoroutineLauncher.launch(scope) {
                    try {
                        val originalFile = File(bean.path)
                        // RUNNING beans keep their original path and are never copied.
                        if (bean.type == SessionType.RUNNING) {
                            bean.localPath = originalFile.absolutePath
                        } else {
                            val targetFile =
                                PPTSessionGenerator.runForPath(
                                    originalFile.copyTo(
                                        File(
                                            targetFileDir,
                                            originalFile.name
                                        ),
                                        overwrite = true
                                    )
                                )
                            bean.localPath = targetFile.absolutePath
                            // removeFile is called on the source only for non-album beans, and
                            // only after the copy succeeded and localPath was set.
                            if (!isAlbum) {
                                originalFile.removeFile()
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception in the copy, path lookup or removal leaves this sentinel
                        // as the bean's path.
                        bean.localPath = "copy_fail"
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
