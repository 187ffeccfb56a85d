/*
 * Handles results from two activity launches for AgentSessionFragment2, chosen by type. For type 0
 * it reads a list of picked images from the returned Intent and turns each entry that has a local
 * path into a HomeFileBean. It hands the resulting beans to the host's file selection, which holds
 * at most 20 files. For any other type the result is a single Uri passed to addSelectedFiles with
 * source 2.
 */
package unnamed

import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CameraImgBean
import com.solrodor.kmzs.bean.HomeFileBean
import java.io.File

class PickResultCallback(private val host: AgentSessionFragment2, private val type: Int) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        when (type) {
            0 -> {
                val activityResult = result as ActivityResult
                // Only result code 1 is processed; any other code leaves the selection unchanged.
                if (activityResult.resultCode == 1) {
                    val data = activityResult.data
                    data?.getIntExtra("key_target_type", 1)
                    // 从 Intent 获取返回的图片/视频列表
                    val imageList = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        // This path is used only above API 33 (TIRAMISU); at or below it, the
                        // typed getter reads the key_images extra.
                        data?.let { IntentParcelUtil.getImageList(it) }
                    } else {
                        data?.getParcelableArrayListExtra<CameraImgBean>("key_images")
                    }

                    if (imageList != null) {
                        data?.getStringExtra("key_source")
                        if (imageList.isNotEmpty()) {
                            // With no file selection view, the picked images are dropped without a
                            // message.
                            val fileSelectionView = host.getFileSelection()
                            // 判断是否已达到最大限制
                            if (fileSelectionView != null) {
                                // These are the remaining slots: with 18 files already selected, 2
                                // more may be added.
                                val allowImageCount = 20 - fileSelectionView.files.size
                                if (allowImageCount <= 0) {
                                    ToastUtil.showMessage(
                                        StringResolver.getFormattedString(R.string.str_limit_photo_info,20)
                                    )
                                } else {
                                    // When more images are picked than there are free slots, the
                                    // limit toast is shown, but processing continues with the full
                                    // picked list.
                                    if (imageList.size > allowImageCount) {
                                        ToastUtil.showMessage(
                                            StringResolver.getFormattedString(R.string.str_limit_photo_info,20)
                                        )

                                    }
                                    val files = ArrayList<HomeFileBean>()
                                    for (imagePath in imageList as ArrayList<CameraImgBean>) {
                                        // Entries with a blank local path are skipped, so files
                                        // can be shorter than imageList.
                                        if (imagePath.localPath.isBlank()) {
                                            continue
                                        }
                                        val file = File(imagePath.localPath)
                                        // Each bean is marked type 1 with status 0 and a fixed
                                        // image/jpeg MIME type. Its size comes from the file on
                                        // disk, which is 0 if the file does not exist, since
                                        // File.length returns 0 then.
                                        val fileBean = HomeFileBean().apply {
                                            this.type=1
                                            this.uri = imagePath.uri
                                            this.mFileSize=file.length()
                                            this.mFileType= "image/jpeg".lowercase()
                                            this.localPath=imagePath.localPath
                                            this.mFileName=file.name
                                            this.status = 0
                                        }
                                        files.add(fileBean)

                                    }
                                    // This call is made even when every entry was skipped, in
                                    // which case it passes an empty list.
                                    host.updateSelectedFiles(fileSelectionView,files)
                                }
                            }
                        }
                    }
                }
            }
            //上传图片
            else -> {
                (result as Uri?)?.let { uri ->
                    try {
                        // Any other type expects a single nullable Uri; null does nothing.
                        // Exceptions from addSelectedFiles are dropped without feedback.
                        AgentSessionFragment2.addSelectedFiles(host, listOf(uri), 2)
                    } catch (e: Exception) {
                    }
                }
            }

        }
    }
}
