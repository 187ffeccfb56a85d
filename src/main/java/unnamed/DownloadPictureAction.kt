/*
 * Saves one HomeFileBean's picture or video to device storage, showing a loading dialog while a
 * coroutine does the work and a success or failure toast on the UI thread at the end. It is a
 * no-argument function object, so invoke() starts the whole save. The primary constructor leaves
 * mode at 0, which always fetches from the bean's presigned URL. The secondary constructor, which
 * takes the bean first, sets mode 1, which prefers an existing local file from ClawFileCache and
 * falls back to a remote source only when there is none. Videos go through ClawFileDownloader's
 * download or video-save calls, and images are either decoded to a bitmap by Glide or copied from
 * the local file.
 */
package unnamed

import android.os.Environment
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.isVideoFile
import kotlinx.coroutines.CoroutineScope
import unnamed.ClawFileCache.downloadSourceOf
import unnamed.ClawFileCache.existingLocalFile
import java.io.File

class DownloadPictureAction(
    activity: BaseActivity,
    scope: LifecycleCoroutineScope,
    private val bean: HomeFileBean,
    private val dialog: LoadingDialog2,
) : () -> Unit {

    /**
     * The constructor parameters are kept under the wider types FragmentActivity and
     * CoroutineScope, which is all that the calls below use.
     */
    private val activity: FragmentActivity = activity
    private val scope: CoroutineScope = scope

    /**
     * 0 selects the presigned-URL path and 1 the local-file-first path; only the secondary
     * constructor changes it.
     */
    private var mode = 0

    /**
     * It takes the same parameters in a different order, and this distinct signature is what lets
     * a caller choose mode 1.
     */
    constructor(
        bean: HomeFileBean,
        activity: BaseActivity,
        scope: LifecycleCoroutineScope,
        dialog: LoadingDialog2
    ) : this(
        activity, scope, bean, dialog
    ) {
        mode = 1
    }

    override fun invoke() {
        runDownload()
    }

    private fun runDownload() {
        if (mode == 0) {
            if (bean.isVideoFile()) {
                val url = bean.presignUrl.orEmpty().trim()
                // A bean without a presigned URL fails at once with a toast, before any dialog is
                // shown.
                if (url.isBlank()) {
                    showToast(activity, R.string.str_down_pic_fail)
                    return
                }
                // The dialog is shown only while the activity is alive and the dialog is not
                // already up, so a second invoke during a save does not show it again.
                if (!activity.isFinishing && !activity.isDestroyed && !dialog.isShowing) {
                    dialog.show()
                }
                // This runs on CoroutineLauncher's default dispatcher; download returns a Result,
                // and both outcomes switch to the UI thread to dismiss the dialog.
                CoroutineLauncher.launch(scope) {
                    ClawFileDownloader.download(url)
                        .onSuccess {
                            activity.runOnUiThread {
                                dialog.dismiss()
                                showToast(
                                    activity,
                                    activity.getString(R.string.str_down_video_success) + "${Environment.DIRECTORY_PICTURES}"
                                )
                            }
                        }.onFailure {
                            activity.runOnUiThread {
                                dialog.dismiss()
                                showToast(activity, R.string.str_down_pic_fail)
                            }
                        }
                }
            } else {
                val url = bean.presignUrl.orEmpty().trim()
                if (url.isBlank()) {
                    showToast(activity, R.string.str_down_pic_fail)
                    return
                }
                if (!activity.isFinishing && !activity.isDestroyed && !dialog.isShowing) {
                    dialog.show()
                }
                // The image path runs on IO because Glide's submit().get() blocks until the
                // bitmap, requested at 1024 by 1024, is ready.
                CoroutineLauncher.launch(scope, dispatcher = AppDispatchers.IO) {
                    try {
                        val bitmap = Glide.with(activity.applicationContext).asBitmap().load(url)
                            .submit(1024, 1024).get()
                        // The image is saved as JPEG with the base name Pic_ and no subfolder or
                        // display name; any exception from the load or the save ends in the catch
                        // below.
                        ClawFileDownloader.saveBitmapToDCIM(
                            context = activity.applicationContext,
                            bitmap = bitmap,
                            subDir = null,
                            fileName = "Pic_",
                            displayName = null,
                            mimeType = "image/jpeg"
                        )
                        activity.runOnUiThread {
                            dialog.dismiss()
                            showToast(
                                activity,
                                activity.getString(R.string.str_down_video_success) + Environment.DIRECTORY_PICTURES
                            )
                        }
                    } catch (e: Exception) {
                        Log.e("ImageGenPagerAdapter", "download bitmap fail: ${e.message}", e)
                        activity.runOnUiThread {
                            dialog.dismiss()
                            showToast(activity, R.string.str_down_pic_fail)
                        }
                    }
                }
            }
            return
        }
        if (bean.isVideoFile()) {
            // Mode 1 uses a cached local file's path when there is one and otherwise
            // downloadSourceOf(bean); a blank result fails the same way as in mode 0.
            val local = existingLocalFile(bean)
            val source = local?.absolutePath ?: downloadSourceOf(bean)
            if (source.isBlank()) {
                showToast(activity, R.string.str_down_pic_fail)
                return
            }
            if (!activity.isFinishing && !activity.isDestroyed && !dialog.isShowing) {
                dialog.show()
            }
            CoroutineLauncher.launch(scope) {
                // The source counts as a file path only when it exists on disk:
                // saveVideoFileToDCIM is tried first, and if it throws, saveVideoToDCIM retries
                // with the same file; any other source is downloaded as a URL.
                val result = if (File(source).exists()) {
                    runCatching { ClawFileDownloader.saveVideoFileToDCIM(activity, source) }
                        .recoverCatching {
                            ClawFileDownloader.saveVideoToDCIM(
                                context = activity.applicationContext,
                                file = File(source)
                            )
                        }
                } else {
                    ClawFileDownloader.download(source)
                }
                result
                    .onSuccess {
                        activity.runOnUiThread {
                            dialog.dismiss()
                            showToast(
                                activity,
                                activity.getString(R.string.str_down_video_success) + Environment.DIRECTORY_PICTURES
                            )
                        }
                    }
                    .onFailure {
                        activity.runOnUiThread {
                            dialog.dismiss()
                            showToast(activity, R.string.str_down_pic_fail)
                        }
                    }
            }
        } else {
            val local = existingLocalFile(bean)
            val source = local?.absolutePath ?: downloadSourceOf(bean)
            if (source.isBlank()) {
                showToast(activity, R.string.str_down_pic_fail)
                return
            }
            if (!activity.isFinishing && !activity.isDestroyed && !dialog.isShowing) {
                dialog.show()
            }
            CoroutineLauncher.launch(scope, dispatcher = AppDispatchers.IO) {
                try {
                    // A millisecond timestamp keeps saved image names from repeating across saves.
                    val fileName = "Pic_${System.currentTimeMillis()}"
                    // An existing local file is copied directly; anything else is loaded through
                    // Glide as in mode 0 and saved as JPEG.
                    if (File(source).exists()) {
                        ClawFileDownloader.saveImageFileToDCIM(
                            context = activity,
                            filePath = source,
                            fileName = fileName
                        )
                    } else {
                        val bitmap = Glide.with(activity.applicationContext).asBitmap().load(source)
                            .submit(1024, 1024).get()
                        ClawFileDownloader.saveBitmapToDCIM(
                            context = activity.applicationContext,
                            bitmap = bitmap,
                            subDir = null,
                            fileName = fileName,
                            displayName = null,
                            mimeType = "image/jpeg"
                        )
                    }
                    activity.runOnUiThread {
                        dialog.dismiss()
                        showToast(
                            activity,
                            activity.getString(R.string.str_down_video_success) + Environment.DIRECTORY_PICTURES
                        )
                    }
                } catch (e: Exception) {
                    Log.e("ImageGenPagerAdapter", "download bitmap fail: ${e.message}", e)
                    activity.runOnUiThread {
                        dialog.dismiss()
                        showToast(activity, R.string.str_down_pic_fail)
                    }
                }
            }
        }
    }

}
