/*
 * Prepares a local image for upload and sends it to a pre-signed URL, recording the outcome on the
 * HomeFileBean. uploadImage first builds the body, which may come from compressImage, then asks
 * the API for a pre-signed URL using the bean's file name. It then PUTs the body through a
 * progress-reporting wrapper. Order matters: compression can rename the bean to ".jpg" before the
 * name is sent for the URL. Status 2 marks failure and 1 success; uploadProgress and onProgress go
 * from 0 to 100 only on success.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.graphics.scale
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.preSignedBean
import com.talmevan.kitcommon.log.LogHelper
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.max
import kotlin.math.min
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

// Uploads an image file (optionally compressed) to a pre-signed URL: builds
// the request body, fetches a pre-signed URL, uploads the file with progress
// reporting, and updates the HomeFileBean's status/progress.
object ImageUploader {

    /**
     * Chooses the compressed or the raw-file body. Any exception, from decoding or from File,
     * turns into null, and uploadImage treats null as an upload failure.
     */
    fun buildRequestBody(compress: Boolean, homeFileBean: HomeFileBean, maxSize: Int, maxFileSizeKb: Int) = try {
        if (compress) {
            compressImage(homeFileBean, maxSize, maxFileSizeKb)
        } else {
            File(homeFileBean.localPath).asRequestBody()
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Reads the bounds first without loading pixels. It then downsamples, scales exactly to fit
     * maxSize, and re-encodes as JPEG, lowering quality until the result fits maxFileSizeKb.
     * Returns null if the sampled decode fails.
     */
    fun compressImage(bean: HomeFileBean, maxSize: Int, maxFileSizeKb: Int): RequestBody? {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true // 只解码尺寸（不加载像素）
        }
        BitmapFactory.decodeFile(bean.localPath, options)

        val originalWidth = options.outWidth
        val originalHeight = options.outHeight
        val maxOriginalDimension = max(originalWidth, originalHeight)
        LogHelper.e("choiceFile", "File-width:$originalWidth,height:$originalHeight")
        // Re-encoding starts when the longer side is over 1080 (a fixed value, not maxSize) or the
        // file is larger than maxFileSizeKb. Otherwise the original file is sent unchanged.
        if (maxOriginalDimension > 1080 || bean.mFileSize / 1024 > maxFileSizeKb) {
            // 宽或高大于1080，或文件过大时处理
            var sampleSize = 1
            if (originalWidth > maxSize || originalHeight > maxSize) {
                val widthRatio = originalWidth.toFloat() / maxSize
                val heightRatio = originalHeight.toFloat() / maxSize
                // The ratio is truncated to an Int. Example: a 4000x3000 image with maxSize 1080
                // gives ratios of 3.70 and 2.78, so sampleSize is 3. BitmapFactory rounds that
                // down to 2, which yields 2000x1500.
                sampleSize = max(widthRatio, heightRatio).toInt()
            }

            // 使用 sampleSize 解码缩小图片
            options.inJustDecodeBounds = false
            options.inSampleSize = sampleSize
            val sampledBitmap = BitmapFactory.decodeFile(bean.localPath, options) ?: return null

            // 再次校验宽高，精确缩放
            val finalBitmap = if (sampledBitmap.width > maxSize || sampledBitmap.height > maxSize) {
                val widthRatio = maxSize.toFloat() / sampledBitmap.width
                val heightRatio = maxSize.toFloat() / sampledBitmap.height
                // Takes the smaller ratio so both sides fit. For 2000x1500: min(0.54, 0.72) =
                // 0.54, giving 1080x810.
                val finalRatio = min(widthRatio, heightRatio)

                val finalWidth = (sampledBitmap.width * finalRatio).toInt()
                val finalHeight = (sampledBitmap.height * finalRatio).toInt()
                sampledBitmap.scale(finalWidth, finalHeight)
            } else {
                sampledBitmap // 无需缩放
            }

            // 校验文件大小
            val outputStream = ByteArrayOutputStream()
            LogHelper.e("choiceFile", "compress FileSize:${bean.mFileSize}")
            // When the original already fits the size limit, the only reason to re-encode is the
            // dimensions, so a single JPEG pass at quality 100 is used.
            if (bean.mFileSize / 1024 <= maxFileSizeKb) {
                LogHelper.e("choiceFile", "satisfy FileSize")
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                // The name gets a ".jpg" extension to match the JPEG bytes. This name is then used
                // for the pre-signed URL.
                bean.mFileName = bean.mFileName.substringBeforeLast(".") + ".jpg"
                return outputStream.toByteArray().toRequestBody()
            }
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            LogHelper.e("choiceFile", "need FileSize compress:${outputStream.toByteArray().size}")
            // 文件过大时逐步降低质量压缩（每次降低10）
            var quality = 100
            // Each pass resets the stream and re-encodes 10 quality points lower: 100, 90, … down
            // to 0. At quality 0 the loop ends even if the size is still over the limit, and that
            // last encoding is returned.
            while (outputStream.toByteArray().size / 1024 > maxFileSizeKb && quality > 0) {
                outputStream.reset()
                quality -= 10
                if (quality < 0) {
                    quality = 0
                }
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
            }
            bean.mFileName = bean.mFileName.substringBeforeLast(".") + ".jpg"
            return outputStream.toByteArray().toRequestBody()
        }

        // 尺寸和大小都满足要求，直接上传原始文件
        LogHelper.e("choiceFile", "satisfy FileSize and Size")
        // Reached only when the longer side is at most 1080 and the size is within maxFileSizeKb.
        return File(bean.localPath).asRequestBody()
    }

    // Uploads the image and reports progress through onProgress.
    suspend fun uploadImage(
        compress: Boolean,
        bean: HomeFileBean,
        maxSize: Int = 1080,
        maxFileSizeKb: Int = 2048,
        onProgress: (Int) -> Unit = {}
    ) {
        // Progress is reset before any work, so the listener sees 0 even when a later step fails.
        bean.uploadProgress = 0
        onProgress(0)
        var uploadUrl = ""
        // 构建上传的请求体
        var requestBody = buildRequestBody(compress, bean, maxSize, maxFileSizeKb)
        // 获取上传的url
        LogHelper.e("choiceFile", "getPreSignUrl:${bean.mFileName}}")
        // Network errors are caught and become null, which is handled as a failed URL request.
        val preSignRes = try {
            val params =
                mapOf("filename" to bean.mFileName)
            NetworkInterceptorConfig.instance.apiService().presignUpload(params)
        } catch (
            e: Exception
        ) {
            null
        }
        if (preSignRes == null) {
            // 获取链接异常 则失败
            bean.status = 2
        } else if (preSignRes.isSus()) {
            // Assumes a successful result holds a preSignedBean. The full URL, with its query
            // string, is kept for the upload, while presignUrl stores it with the query part
            // removed.
            val preSignBean = preSignRes.result as preSignedBean
            uploadUrl = preSignBean.presignedUrl
            // 去掉查询参数
            bean.presignUrl = preSignBean.presignedUrl.substringBeforeLast("?")
        } else {
            // 获取链接异常 则失败
            bean.status = 2
        }
        LogHelper.e("choiceFile", "image:${compress} , contentLength:${requestBody?.contentLength()} , url:${uploadUrl} ")
        // A single exit for both failures, a missing URL or a missing body, and it returns before
        // any upload attempt.
        if (uploadUrl.isBlank() || requestBody == null) {
            // 上传文件异常 则失败
            bean.status = 2
            return
        }
        // Wraps the body in ProgressRequestBody, with a ClickActionHandler built from the bean and
        // onProgress, so progress is reported while the bytes are written.
        requestBody = ProgressRequestBody(requestBody, ClickActionHandler(3, bean, onProgress))
        val uploadImgRes = try {
            LoggerInterceptorConfig.retrofit.create(
                UploadApi::class.java
            ).upload(uploadUrl, requestBody)
        } catch (e: Exception) {
            null
        }
        // Only HTTP 200 counts as success. Any other code, a null response, or an exception sets
        // status 2.
        LogHelper.e("choiceFile", "upload-img-result:${uploadImgRes?.code()}")
        // 上传成功时将进度置为100
        if (uploadImgRes == null || uploadImgRes.code() != 200) {
            // 上传文件异常 则失败
            bean.status = 2
        } else {
            // Progress is set to 100 here rather than left to the wrapper, so the final value is
            // guaranteed on success.
            bean.status = 1
            bean.uploadProgress = 100
            onProgress(100)
        }
    }
}
