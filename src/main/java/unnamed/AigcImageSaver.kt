/*
 * Saves one generated image to the media store, then tags it and tells the user. save() names the
 * file by an MD5 of the image reference joined with the "k_clear_water" flag, and reuses a media
 * entry that already has that name. Otherwise it loads the bitmap on the IO dispatcher and writes
 * it. It then writes JSON built from the task id into the EXIF user comment and posts the success
 * dialog on the caller's scope. The coin refresh is posted whatever happened before it.
 */
package unnamed

import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.solrodor.kmzs.bean.AigcBean
import com.solrodor.kmzs.bean.GenImageEntry
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Md5Utils
import unnamed.MediaStoreHelper

class AigcImageSaver(
    private val entry: GenImageEntry,
    private val host: GenImageDetailPage
) {

    private lateinit var fileName: String
    private var savedUri: Uri? = null
    private var taskId: Long = 0L


    suspend fun save(scope: CoroutineScope) {
        val context = host.activity
        val clearWaterMark =
            ClawPptHelper.getPointState().getBoolean("k_clear_water", false)

        val image = entry.image
        taskId = entry.taskId

        // For example, the same image with the flag false and then true gives two different names,
        // so each setting gets its own file.
        val rawName = "$image$clearWaterMark"
        fileName = "AI_${Md5Utils.md5(rawName)}.png"

        // Looking the name up first means a repeat save reuses the stored file instead of adding a
        // second copy.
        savedUri = MediaStoreHelper.findImageUri(context, fileName)

        // 若不存在保存图片
        if (savedUri == null) {
            val bitmap = withContext(Dispatchers.IO) {
                TalentMarketDetailHelper.loadImageBitmap(host, image)
            }

            savedUri = try {
                // A null bitmap throws here; like any write failure, it is caught and leaves
                // savedUri null, so no EXIF or dialog follows.
                MediaStoreHelper.saveBitmap(bitmap!!, context, fileName)
            } catch (e: Exception) {
                LogHelper.e(host.tag, "save image failed: $e")
                null
            }
        }

        // PNG EXIF 写入（可选）
        if (savedUri != null) {
            try {
                val json = PayHelper.toJson(
                    AigcBean.createAigcBean(taskId.toString())
                )

                LogHelper.e(host.tag, "json:$json")

                // The file is opened read-write because saveAttributes rewrites it in place. Any
                // exception in this block also skips the success dialog, with nothing logged.
                context.contentResolver
                    .openFileDescriptor(savedUri!!, "rw")
                    ?.use {
                        val exif = ExifInterface(it.fileDescriptor)
                        exif.setAttribute(
                            ExifInterface.TAG_USER_COMMENT,
                            json
                        )
                        exif.saveAttributes()
                    }

                try {
                    scope.launch(Dispatchers.Main) {
                        TalentMarketDetailHelper.showSaveSuccessDialog(
                            savedUri,
                            host
                        )
                    }
                } catch (_: Exception) {
                }
            } catch (_: Exception) {
            }
        }

        // This is launched even when the save or the EXIF step failed.
        scope.launch(Dispatchers.Main) {
            TalentMarketDetailHelper.notifyLifecycleRefreshCoins(host.activity,true)
        }
    }
}
