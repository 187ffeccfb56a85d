/*
 * Builds image file beans from paths and feeds them to a producer channel. Missing files are
 * skipped; each existing one gets type 1, status 0, its name, size and a MIME type from its
 * extension. Every bean is first sent as a copy, then each original loads its file in its own
 * coroutine in the producer scope.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import java.io.File
import java.util.Locale
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

class ImageFileScanner(private val paths: List<String>) : suspend (ProducerScope<HomeFileBean>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<HomeFileBean>) {
        val beans = mutableListOf<HomeFileBean>()
            for (path in paths) {
                val file = File(path)
                if (file.exists()) {
                    beans.add(HomeFileBean().apply {
                        localPath = path
                        type = 1
                        mFileName = file.name
                        // For "a.PNG" this gives "png"; a name without a dot falls to
                        // "image/jpeg".
                        val ext = file.name.substringAfterLast('.', "").lowercase(Locale.ROOT)
                        mFileType = when (ext) {
                            "png" -> "image/png"
                            "gif" -> "image/gif"
                            "webp" -> "image/webp"
                            else -> "image/jpeg"
                        }
                        mFileSize = file.length()
                        status = 0
                    })
                }
            }
        beans.forEach { it ->
            val tempBean = it.copyFileBean()
            scope.trySend(tempBean)
        }
        beans.forEach { it ->
            scope.launch { it.loadFile(scope) }
        }
    }

}
