/*
 * Handles picker results that add attachments to a ClawWorkbenchFragment. kind 0 reads a
 * CameraImgBean list from an ActivityResult, and any other kind takes a single document Uri. Both
 * paths check the room left in host.viewModel.homeFiles (20 for images, 5 for documents), build
 * HomeFileBean records with status 0 and pass them to host.addFileItems.
 */
package unnamed

import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.documentfile.provider.DocumentFile
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CameraImgBean
import com.solrodor.kmzs.bean.HomeFileBean
import java.io.File

class PickedFileResultCallback(
    val host: ClawWorkbenchFragment,
    val kind: Int,
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(o: Any?) {
        when (kind) {
            0 -> {
                val result = o as ActivityResult
                // Only a result code of 1 is processed; any other code leaves the attachments
                // unchanged.
                if(result.resultCode == 1)
                {
                    val intent = result.data
                    // Above API 33 the list is read through IntentParcelUtil; on API 33 and lower
                    // it is read with getParcelableArrayListExtra under key_images. A missing
                    // intent gives null on both paths.
                    val results: ArrayList<CameraImgBean>? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        if (intent != null) {
                            IntentParcelUtil.getImageList(intent)
                        } else null
                    } else {
                        if (intent != null) {
                            intent.getParcelableArrayListExtra("key_images")
                        } else null
                    }
                    val list = results ?: return
                    // Example: 17 files already attached and 5 picked gives remaining 3, so a
                    // toast is shown and only the first 3 picks are kept.
                    val remaining = 20 - host.viewModel.homeFiles.size
                    if (remaining <= 0) {
                        ToastUtils2.showMessage(ChatUtils.getFormattedString(
                            R.string.str_limit_photo_info,
                            20
                        ))
                        return
                    }
                    if (list.size > remaining) {
                        ToastUtils2.showMessage(ChatUtils.getFormattedString(
                            R.string.str_limit_photo_info,
                            20
                        ))
                    }
                    // take runs before the blank-path filter, so a blank entry still uses a slot:
                    // with remaining 2 and picks [blank, a, b] only a is added.
                    val homeFiles = list.take(remaining).mapNotNull { base ->
                        val originalPath = base.localPath
                        if (originalPath.isBlank()) null else {
                            val tempFile = File(originalPath)
                            val fileName = tempFile.name
                            // File.length() returns 0 for a missing file, so a stale path yields
                            // size 0 rather than an error.
                            val fileSize = tempFile.length()
                            // The MIME type is fixed to image/jpeg whatever the real file format
                            // is.
                            val fileType = "image/jpeg"
                            HomeFileBean().apply {
                                type = 1
                                uri = base.uri
                                mFileSize = fileSize
                                mFileType = fileType
                                localPath = base.localPath
                                mFileName = fileName
                                status = 0
                            }
                        }
                    }
                    host.addFileItems(ArrayList(homeFiles), true)
                }
            }

            else -> {
                // A null Uri is ignored without a toast.
                val uri = o as Uri?
                if (uri != null) {
                    val uris = listOf(uri)
                    // Only one Uri arrives, so with 4 attachments remaining is 1 and it is added;
                    // with 5 or more the toast shows and nothing is added.
                    val remaining = 5 - host.viewModel.homeFiles.size
                    if (remaining <= 0) {
                        ToastUtils2.showMessage(ChatUtils.getFormattedString(
                            R.string.str_limit_local_file_info,
                            5
                        ))
                        return
                    }
                    if (uris.size > remaining) {
                        ToastUtils2.showMessage(ChatUtils.getFormattedString(
                            R.string.str_limit_local_file_info,
                            5
                        ))
                    }
                    val homeFiles = uris.take(remaining).map { uri1 ->
                        var fileName = "${Md5Utils.md5((System.currentTimeMillis().toString()))}.pdf"
                        var fileSize = 0L
                        var fileType = "application/pdf"

                        val documentFile = DocumentFile.fromSingleUri(host.getActivity(), uri1)
                        if (documentFile != null && documentFile.exists()) {
                            fileSize = documentFile.length()
                            // Each field falls back on its own, so a readable document with no
                            // display name keeps the generated name but still gets its real size.
                            fileName = documentFile.name ?: fileName
                            fileType = host.getActivity().contentResolver.getType(uri1) ?: fileType
                        }
                        HomeFileBean().apply {
                            // 本地文件
                            type = 2
                            this.uri = uri1
                            mFileSize = fileSize
                            mFileType = fileType.lowercase()
                            // Document picks store no local path and are reached only through uri.
                            localPath = ""
                            mFileName = fileName
                            status = 0
                        }
                    }
                    host.addFileItems(ArrayList(homeFiles), false)
                }
            }
        }
    }
}
