package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keys are fixed by the annotations; contentType is the file's MIME type, left out when null.
 */
@Keep
data class ClawUploadPresignBody(
    @SerializedName("filename") val filename: String,
    @SerializedName("contentType") val contentType: String? = null
)
