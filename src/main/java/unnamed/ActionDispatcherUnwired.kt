package unnamed

import android.net.Uri
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.AuthTask
import com.media.picker.bean.ImageMedia
import com.media.picker.bean.MediaInfo
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.aippt.dialog.AiPptCreateTemplateDialog
import com.solrodor.kmzs.widget.CommInputView
import com.talmevan.kitcommon.log.LogHelper
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.Writer
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.Locale
import java.util.Queue
import org.json.JSONObject

/** Branches of [ActionDispatcher] for kinds that no file constructs; they need members no file holds. */
class ActionDispatcherUnwired(
    @JvmField var kind: Int,
    @JvmField var target: Any?
) : MediaPickCallback {

    fun onFailure(code: Int, message: String?) {
        when (kind) {
            else -> {
                (target as RequestSession).complete(false)
            }
        }
    }

    fun onSuccess(json: JSONObject) {
        when (kind) {
            else -> {
                if (json.optInt("ret") == 200) {
                    val data = json.optJSONObject("data")
                    if (data != null) {
                        val session = target as RequestSession
                        val success = session.applyData(data)
                        if (!success) {
                            (target as RequestSession).complete(false)
                        }
                    } else {
                        (target as RequestSession).complete(false)
                    }
                } else {
                    (target as RequestSession).complete(false)
                }
            }
        }
    }

    override fun onMediaPicked(imageMedias: ArrayList<ImageMedia>) {
        when (kind) {
            0 -> {
                val uris = imageMedias.map { it.uri }
                UriListHost.addUris(target as UriListHost, uris, 6)
            }
            1 -> {
                val uris = imageMedias.map { it.uri }
                // Only the first picked uri is used. It replaces any earlier selection.
                if (uris.isNotEmpty()) {
                    val dialog = target as AiPptCreateTemplateDialog
                    if (uris.isNotEmpty()) {
                        val context = dialog.requireContext()
                        // The hashed timestamp name is used only when the document reports no
                        // name.
                        val timestampName = Hashing.hash(System.currentTimeMillis().toString()) + ".jpg"
                        val firstUri = uris.first()
                        val docFile = DocumentFile.fromSingleUri(dialog.requireContext(), firstUri)
                        if (docFile != null && docFile.exists()) {
                            val fileName = docFile.name ?: timestampName
                            val mimeType = context.contentResolver.getType(firstUri) ?: "image/jpeg"
                            val fileBean = HomeFileBean()
                            fileBean.type = 1
                            fileBean.uri = firstUri
                            fileBean.mFileSize = docFile.length()
                            // Locale.ROOT keeps lowercasing independent of the device language.
                            fileBean.mFileType = mimeType.lowercase(Locale.ROOT)
                            fileBean.localPath = ""
                            fileBean.mFileName = fileName
                            fileBean.status = 0
                            dialog.selectedFile = fileBean
                            val mediaUris = dialog.selectedUris
                            // Clearing before adding keeps exactly one selected uri.
                            mediaUris.clear()
                            mediaUris.add(firstUri)
                            dialog.showPreview(firstUri)
                            dialog.refreshState()
                        } else {
                            // A missing document leaves the previous selection and preview
                            // untouched.
                            Toasts.showRes(R.string.aippt_template_create_upload_failed)
                        }
                    }
                }
            }
            2 -> {
                val uris = imageMedias.map { it.uri }
                if (uris.isNotEmpty()) {
                    val uriString = uris[0].toString()
                    ImageUriHost.setImageUri(target as ImageUriHost, uriString)
                }
            }
            3 -> {
                // Media without a uri are passed over. The first one that has a uri is used.
                val currentMedia = imageMedias.firstOrNull { it.uri != null }
                val mediaInfo: MediaInfo? = currentMedia
                if (mediaInfo != null) {
                    try {
                        CarryVideoProduct.onReferenceVideoPicked(target as CarryVideoProduct, mediaInfo.uri)
                    } catch (e: IllegalStateException) {
                        LogHelper.e("CarryVideoProduct", "onReferenceVideoPicked skipped: $e")
                    }
                }
            }
            4 -> {
                val image = imageMedias.firstOrNull()
                if (image != null) {
                    val page = target as CoverCopyPage
                    val applicationContext = page.requireHost().applicationContext
                    // The copy runs in the page's lifecycle scope and receives the application
                    // context.
                    Helpers.launch(
                        page.lifecycleOwner().lifecycleScope, null, null,
                        CoverCopyTask(applicationContext, image, page, null), 3
                    )
                }
            }
            5 -> {
                val host = target as ClawAttachPanel
                // Room is 20 minus what is already attached. With 17 attached and 5 picked, 3 are
                // taken and the limit toast is shown.
                val limit = 20 - host.viewModel().attachments.size
                if (limit <= 0) {
                    Toasts.show(ResStrings.format(R.string.str_limit_photo_info, 20))
                } else {
                    if (imageMedias.size > limit) {
                        Toasts.show(ResStrings.format(R.string.str_limit_photo_info, 20))
                    }
                    val data = ArrayList<HomeFileBean>()
                    var oversized = false
                    // Picks without a uri still use up a slot from take(limit).
                    for (picks in imageMedias.take(limit)) {
                        val picksToList = picks.uri ?: continue
                        var len = picks.size
                        var name = picks.name ?: ""
                        var mime = picks.mimeType ?: ""
                        if (mime.isBlank()) {
                            mime = if (picks.isVideo) "video/mp4" else "image/jpeg"
                        }
                        val file = DocumentFile.fromSingleUri(host.context(), picksToList)
                        if (file != null && file.exists()) {
                            // The picker's size wins. The document length is read only when the
                            // picker reports 0 or less.
                            if (len <= 0L) len = file.length()
                            if (name.isBlank()) {
                                val fileName = file.name
                                if (fileName != null) {
                                    name = fileName
                                }
                            }
                            val documentType = host.context().contentResolver.getType(picksToList)
                            // A resolver type, when present, overrides the picker's MIME type.
                            if (documentType != null) {
                                mime = documentType
                            }
                        }
                        if (name.isBlank()) {
                            val suffix = if (picks.isVideo) "mp4" else "jpg"
                            name = Hashing.hash(System.currentTimeMillis().toString()) + "." + suffix
                        }
                        // 200 * 1024 * 1024 is 209,715,200 bytes. The check runs after the size
                        // fill-in, so sizes the picker left unknown are measured first. Skipped
                        // videos raise one toast after the loop.
                        if (picks.isVideo && len > 200L * 1024 * 1024) {
                            oversized = true
                            continue
                        }
                        val bean = HomeFileBean()
                        bean.type = 1
                        bean.uri = picksToList
                        bean.mFileSize = len
                        bean.mFileType = mime.lowercase(Locale.ROOT)
                        bean.durationMs = if (picks.isVideo) picks.duration else 0L
                        bean.localPath = ""
                        bean.mFileName = name
                        bean.status = 0
                        data.add(bean)
                    }
                    if (oversized) {
                        Toasts.show(ResStrings.get(R.string.str_claw_video_size_limit))
                    }
                    // Called even when every pick was skipped and data is empty.
                    host.addFiles(data, true)
                }
            }
            6 -> {
                val maxPhoto = 10
                val uris = imageMedias.map { it.uri }
                val panel = target as HomeInputPanel
                if (uris.isNotEmpty()) {
                    val context = panel.hostContext()
                    if (context != null) {
                        val inputState = panel.inputState()
                        if (inputState != null) {
                            val inputQueue: Iterable<Uri>
                            // While a file is being edited, only one uri is taken and the count
                            // limit is not checked.
                            if (panel.editingFile == null) {
                                // With 8 files present, 2 slots remain. Picking 4 takes 2 and
                                // shows the toast.
                                val maxSize = maxPhoto - inputState.files.size
                                if (maxSize <= 0) {
                                    Toasts.show(ResStrings.format(R.string.str_limit_photo_info, maxPhoto))
                                    // No room at all returns without adding anything.
                                    return
                                }
                                if (uris.size > maxSize) {
                                    Toasts.show(ResStrings.format(R.string.str_limit_photo_info, maxPhoto))
                                }
                                inputQueue = uris.take(maxSize)
                            } else {
                                inputQueue = uris.take(1)
                            }
                            val data = ArrayList<HomeFileBean>()
                            for (fileUri in inputQueue) {
                                var name = Hashing.hash(System.currentTimeMillis().toString()) + ".jpg"
                                val file = DocumentFile.fromSingleUri(context, fileUri)
                                val len: Long
                                val type: String
                                if (file != null && file.exists()) {
                                    len = file.length()
                                    val fileName = file.name
                                    if (fileName != null) {
                                        name = fileName
                                    }
                                    val documentType = context.contentResolver.getType(fileUri)
                                    if (documentType != null) {
                                        LogHelper.e(
                                            panel.logTag(),
                                            "documentFile - type:" + documentType + ",size:" + len + ",fileName:" + fileName
                                        )
                                        type = documentType
                                    } else {
                                        type = "image/jpeg"
                                    }
                                } else {
                                    // An unreadable document is still added, with size 0 and type
                                    // image/jpeg.
                                    type = "image/jpeg"
                                    len = 0L
                                }
                                val bean = HomeFileBean()
                                bean.type = 1
                                bean.uri = fileUri
                                bean.mFileSize = len
                                bean.mFileType = type.lowercase(Locale.ROOT)
                                bean.localPath = ""
                                bean.mFileName = name
                                bean.status = 0
                                data.add(bean)
                            }
                            panel.addFiles(inputState, data)
                        }
                    }
                }
            }
            7 -> {
                val uris = imageMedias.map { it.uri }
                ChatPanel.sendUris(target as ChatPanel, uris, false, 6)
            }
            else -> {
                val uris = imageMedias.map { it.uri }
                CommInputView.addImageUris(target as CommInputView, uris, 6)
            }
        }
    }
}
