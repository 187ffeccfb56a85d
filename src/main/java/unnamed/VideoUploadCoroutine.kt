/*
 * Returns null when the file is missing, the presign fails or the upload answers with any code but
 * 200, and reports progress through onProgress.
 */
package unnamed

import com.solrodor.kmzs.bean.preSignedBean
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import okhttp3.RequestBody.Companion.asRequestBody

// Requests a presigned URL, uploads the file to it and returns the URL without its query.
suspend fun CoroutineScope.uploadVideo(localPath: String, onProgress: (Float) -> Unit): String? {
    val file = File(localPath)
    if (!file.exists()) {
        return null
    }

    val presignResult = runCatching {
        NetworkInterceptorConfig.getInstance().apiService()
            .presignUpload(mapOf("filename" to file.name))
    }.getOrNull()

    // A presign call that throws becomes null and is rejected here as well.
    if (presignResult?.isSus() != true) {
        LogHelper.e("ReferenceVideoUpload", "presign failed ret=${presignResult?.ret}")
        return null
    }

    val presignedUrl = (presignResult.result as preSignedBean).presignedUrl
    // Each progress value is cast to Number and then passed on as a Float.
    val requestBody = WrappedRequestBody(file.asRequestBody(null), ResultCallbackWrapper(1) { percent -> onProgress((percent as Number).toFloat()) })

    val uploadResponse = runCatching {
        LoggerInterceptorConfig
            .retrofit
            .create(UploadApi::class.java)
            .upload(presignedUrl!!, requestBody)
    }.getOrNull()

    LogHelper.e("ReferenceVideoUpload", "upload result code=${uploadResponse?.code()}")

    // Everything from the last '?' on is dropped; a URL with no '?' is returned whole.
    return if (uploadResponse?.code() == 200) presignedUrl!!.substringBeforeLast("?") else null
}
