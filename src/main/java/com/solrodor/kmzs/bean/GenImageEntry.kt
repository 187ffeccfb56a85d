/*
 * Holds one image or video generation task as a Parcelable data class, with status checks, URL
 * choices for video download and a user-facing error text. errorMessage asks SlidesExportManager
 * and GenImageErrorCodeSets to decide between a mapped string resource and the backend errorMsg.
 * Parceling depends on CREATOR reading fields in exactly the order writeToParcel writes them, so
 * adding, removing or reordering a constructor field means changing both in step.
 */
package com.solrodor.kmzs.bean

import android.os.Parcel
import android.os.Parcelable
import unnamed.AppUtils
import unnamed.BizType
import unnamed.GenImageErrorCodeSets
import unnamed.SlidesExportManager

/**
 * The var fields (taskId, status, image, the URLs and the error fields) can be changed in place.
 * mIsShow is declared in the body, not the constructor, so it is left out of equals, hashCode and
 * copy, is not parceled, and is true again after unparceling.
 */
data class GenImageEntry(
    var taskId: Long,
    var batchId: Long,
    val provider: String,
    val providerName: String,
    val model: String,
    val modelName: String,
    var icon: String? = "",
    var width: Int = 0,
    var height: Int = 0,
    val prompt: String,
    var status: String,
    var image: String,
    val generateImageNum: Int,
    val referImages: MutableList<String> = mutableListOf(),
    val aspectRatio: String = "",
    val styleId: Long = 0,
    val styleName: String = "",
    val params: GenImageChatContent.Params? = null,
    var createTime: Long = 0,
    var startTime: Long = 0,
    var endTime: Long = 0,
    val imageReference: Int = 0,
    var errorCode: Int = 0,
    var errorMsg: String = "",
    var videoUrl: String = "",
    var watermarkUrl: String = "",
    var videoPreviewImage: String = "",
    var imageThumbUrl: String = "",
    var videoPreviewThumbUrl: String = "",
    val duration: Int = 5,
    val resolution: String = "720p",
    val isVideo: Boolean = false,
    var audio:Boolean = false,
    var taskType: String = "t2v"
) : Parcelable {

    //图片展示标记
    var mIsShow = true

    /**
     * This is worked out again on every read. If SlidesExportManager has a resource for the code
     * and the image or video type, the GenImageErrorCodeSets resource is used even when errorMsg
     * is set. With no such rule and an empty errorMsg, the code-set resource is still used.
     * Otherwise the backend text is returned unchanged.
     */
    val errorMessage: String
        get() = when {
            // 1. 业务层有明确规则，优先使用
            SlidesExportManager.getErrorStringRes(
                errorCode,
                if (isVideo) BizType.VIDEO else BizType.IMAGE
            ) != null -> {
                val errorSet = GenImageErrorCodeSets.getMessageInfoByCode(errorCode, isVideo)
                // 命中了
                AppUtils.getStringResource(errorSet.getMessageRes())
            }

            // 2. 后端没有错误文案：按错误码映射成资源
            errorMsg.isNullOrEmpty() -> {
                val errorSet = GenImageErrorCodeSets.getMessageInfoByCode(errorCode, isVideo)
                AppUtils.getStringResource(errorSet.getMessageRes())
            }

            // 3. 后端给了错误文案，直接用
            else -> errorMsg
        }

    /**
     * PENDING and PROCESSING both count as in progress. All four status checks compare
     * case-sensitively, so a lowercase "processing" matches none of them.
     */
    fun isProcessing(): Boolean {
        return status == "PROCESSING" || status == "PENDING"
    }

    fun isSuccess(): Boolean {
        return status == "SUCCESS"
    }

    fun isFailed(): Boolean {
        return status == "FAILED"
    }

    fun isTimeOut(): Boolean {
        return status == "TIMEOUT"
    }

    fun hasWatermarkUrl(): Boolean {
        return resolveSafeNetworkUrl(watermarkUrl) != null
    }

    /** 视频下载地址：withWatermark 时用 watermarkedVideoUrl()，否则用原始视频地址 */
    fun downloadVideoUrl(withWatermark: Boolean): String {
        // Without a watermark this returns the trimmed videoUrl, which may be an empty string.
        return if (withWatermark) watermarkedVideoUrl() else videoUrl.trim()
    }

    /** 视频：优先使用水印地址，无则回退原始视频地址 */
    fun watermarkedVideoUrl(): String {
        val safeWatermarkUrl = watermarkUrl.trim()
        // The scheme is not checked here, unlike in hasWatermarkUrl. For example, watermarkUrl "
        // " with videoUrl " v.mp4" returns "v.mp4", and a non-http watermark value is returned as
        // it is.
        return safeWatermarkUrl.ifBlank { videoUrl.trim() }
    }

    companion object {
        fun resolveSafeNetworkUrl(raw: String): String? {
            val value = raw.trim()
            if (value.isBlank()) return null
            return if (
                value.startsWith("http://") ||
                value.startsWith("https://")
            ) value else null
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<GenImageEntry> {
            override fun createFromParcel(parcel: Parcel): GenImageEntry {
                // The arguments are positional and follow constructor order, mirroring
                // writeToParcel. icon is the only string read without !!, so a null written for
                // any other string throws here.
                return GenImageEntry(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.createStringArrayList()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readParcelable(GenImageEntry::class.java.classLoader),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<GenImageEntry?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The write order is the format that createFromParcel reads back. params is written with the
     * caller's flags and read with this class's class loader.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(taskId)
        parcel.writeLong(batchId)
        parcel.writeString(provider)
        parcel.writeString(providerName)
        parcel.writeString(model)
        parcel.writeString(modelName)
        parcel.writeString(icon)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(prompt)
        parcel.writeString(status)
        parcel.writeString(image)
        parcel.writeInt(generateImageNum)
        parcel.writeStringList(referImages)
        parcel.writeString(aspectRatio)
        parcel.writeLong(styleId)
        parcel.writeString(styleName)
        parcel.writeParcelable(params, flags)
        parcel.writeLong(createTime)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeInt(imageReference)
        parcel.writeInt(errorCode)
        parcel.writeString(errorMsg)
        parcel.writeString(videoUrl)
        parcel.writeString(watermarkUrl)
        parcel.writeString(videoPreviewImage)
        parcel.writeString(imageThumbUrl)
        parcel.writeString(videoPreviewThumbUrl)
        parcel.writeInt(duration)
        parcel.writeString(resolution)
        // Booleans are stored as the ints 1 or 0, which are read back as readInt() != 0.
        parcel.writeInt(if (isVideo) 1 else 0)
        parcel.writeInt(if (audio) 1 else 0)
        parcel.writeString(taskType)
    }

    /**
     * Returning 0 declares that no file descriptors are among the parceled contents.
     */
    override fun describeContents(): Int {
        return 0
    }
}
