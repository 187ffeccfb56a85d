/*
 * Prepares picked files for upload and sends them. A content uri is first copied into a private
 * directory, and the video duration is read from that copy. uploadAttachment then asks the API for
 * a presigned URL, PUTs the encoded body there and binds the resulting address as an attachment.
 * Every method reports through the shared HomeFileBean: status 2 marks failure and status 1
 * success, while localPath, mFileSize, durationMs and presignUrl are filled in as steps succeed.
 * copyUriToLocal must run before uploadAttachment, because the upload refuses a bean that has no
 * localPath or is already at status 2.
 */
package unnamed

import android.content.Context
import android.media.MediaMetadataRetriever
import com.solrodor.kmzs.bean.ClawBindAttachmentBody
import com.solrodor.kmzs.bean.ClawUploadPresignBody
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.isVideoFile
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import java.io.FileOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull

/**
 * 本地拷贝 / 视频时长解析 / 单文件直传（获取签名 URL → OBS 直传 → 绑定附件）。
 *
 *  - 获签名 URL：[ClawUploadPresignBody] → preSignedBean { presignedUrl, rawUrl, contentType }
 *  - 直传：把文件内容发到 presignedUrl，响应码须为 200
 *  - 关联附件：把 rawUrl 通过 [ClawBindAttachmentBody] 绑定，成功后返回的 url 写入 presignUrl
 */
internal object ClawUploadHelper {

    /**
     * Chooses the target directory under "home" from the bean's image flag: "album" for images,
     * "file" otherwise.
     */
    fun copyUriToLocal(idx: Int, context: Context, bean: HomeFileBean) {
        val isImage = bean.isImage()
        copyUriToLocal(idx, context, bean, isImage, FileDirs.getDir(context, "home", if (isImage) "album" else "file"))
    }

    /** Copies [bean]'s uri into [dir] when it has no local file yet, named as an image when [isImage]. */
    fun copyUriToLocal(idx: Int, context: Context, bean: HomeFileBean, isImage: Boolean, dir: File) {
        // A bean that already has a local path is not copied again, but it still reaches the
        // duration read at the end.
        if (bean.localPath.isNullOrBlank()) {
            val uri = bean.uri
            if (uri == null) {
                bean.status = 2
            } else {
                try {
                    val ext = FileDirs.extensionFor(bean.mFileType.orEmpty(), isImage)
                    // Adding idx to the timestamp keeps names distinct when beans sharing one uri
                    // are copied in the same millisecond, since idx 0 and 1 give different sums.
                    val fileName = "${Md5Utils.md5("$uri${System.currentTimeMillis() + idx}")}.$ext"
                    context.contentResolver.openInputStream(uri)?.use { input ->
                        val target = File(dir, fileName)
                        var copied = 0L
                        FileOutputStream(target).use { out -> copied = input.copyTo(out) }
                        // An empty copy counts as failure; the empty target file stays in dir and
                        // localPath remains unset.
                        if (copied == 0L) {
                            bean.status = 2
                        } else {
                            bean.localPath = target.absolutePath
                            // A size already known from the picker is kept, and the file length is
                            // used only when mFileSize is zero or negative.
                            if (bean.mFileSize <= 0) bean.mFileSize = target.length()
                        }
                    } ?: run { bean.status = 2 }
                } catch (e: Exception) {
                    LogHelper.e("ClawUpload", "copy failed: ${e.message}")
                    bean.status = 2
                }
            }
        }
        // Runs on every path, including after a failure, and returns early when no readable local
        // file exists.
        readVideoDuration(bean)
    }

    /**
     * 读取本地视频文件的时长；已有时长则跳过。
     */
    fun readVideoDuration(bean: HomeFileBean) {
        if (!bean.isVideoFile() || bean.durationMs > 0L) return
        val path = bean.localPath
        if (path.isNullOrBlank()) return
        val localFile = File(path)
        if (!localFile.exists() || !localFile.isFile || localFile.length() <= 0L) return

        val retriever = MediaMetadataRetriever()
        var durationMs = 0L
        try {
            retriever.setDataSource(localFile.absolutePath)
            val raw = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            durationMs = raw?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            // unreadable metadata leaves the duration unknown
        } finally {
            runCatching { retriever.release() }
        }
        // Only a positive parsed duration is stored, so missing or non-numeric metadata leaves
        // durationMs at zero and a later call tries again.
        if (durationMs > 0L) bean.durationMs = durationMs
    }

    suspend fun uploadAttachment(bean: HomeFileBean) {
        // A bean that already failed during copying is not uploaded.
        if (bean.status == 2) {
            bean.status = 2
            return
        }
        val path = bean.localPath
        if (path.isNullOrBlank()) {
            bean.status = 2
            return
        }
        val isImage = bean.isImage()
        val target = File(path)
        // A null body from ImageUploader is treated as failure before any network call.
        val requestBody = ImageUploader.buildRequestBody(isImage, bean, 1080, 2048) ?: run {
            bean.status = 2
            return
        }
        // The size later sent to bind is the encoded body's length, which may differ from the file
        // on disk; the file length is used only when contentLength throws.
        val size = try {
            requestBody.contentLength()
        } catch (e: Exception) {
            target.length()
        }
        // A null or blank display name falls back to the local file's name.
        val fileName = bean.mFileName?.ifBlank { null } ?: target.name

        val presignResp = try {
            NetworkInterceptorConfig.instance().apiService()
                .presignClawUpload(ClawUploadPresignBody(fileName))
        } catch (e: Exception) {
            LogHelper.e("ClawUpload", "presign failed: ${e.message}")
            null
        }

        if (presignResp == null || !presignResp.isSus()) {
            bean.status = 2
            return
        }
        val presigned = presignResp.result
        val uploadUrl = presigned?.presignedUrl.orEmpty()
        // Without a rawUrl, the presigned URL with its query cut off is used, so "h/a.jpg?sig=x"
        // becomes "h/a.jpg".
        val rawUrl = presigned?.rawUrl?.ifBlank { null }
            ?: uploadUrl.substringBefore("?")
        // The server's content type wins, and the bean's file type is the fallback.
        val contentType = presignResp.result?.contentType?.ifBlank { null } ?: bean.mFileType

        if (uploadUrl.isBlank() || rawUrl.isBlank()) {
            bean.status = 2
            return
        }

        // The body is tagged with the media type only when it parses; otherwise it is sent
        // unchanged.
        val typed = contentType?.toMediaTypeOrNull()
            ?.let { WrappedRequestBody(it, requestBody) }
            ?: requestBody

        val upResp = try {
            LoggerInterceptorConfig.retrofit
                .create(UploadApi::class.java).put(uploadUrl, typed)
        } catch (e: Exception) {
            LogHelper.e("ClawUpload", "obs put failed: ${e.message}")
            null
        }
        // Only code 200 is accepted, so a 201 or 204 also marks the bean failed.
        if (upResp == null || upResp.code() != 200) {
            bean.status = 2
            return
        }

        val bindResp = try {
            NetworkInterceptorConfig.instance().apiService().bindClawAttachment(
                ClawBindAttachmentBody(
                    url = rawUrl,
                    fileName = fileName,
                    mimeType = contentType,
                    sizeBytes = size,
                ),
            )
        } catch (e: Exception) {
            LogHelper.e("ClawUpload", "bind failed: ${e.message}")
            null
        }

        val url = bindResp?.result?.url?.ifBlank { null }
        // Success needs both isSus and a non-blank url, and presignUrl receives the bind
        // response's url rather than rawUrl.
        if (bindResp?.isSus() == true && url != null) {
            bean.presignUrl = url
            bean.status = 1
        } else {
            bean.status = 2
        }
    }
}
