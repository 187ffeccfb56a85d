/*
 * Describes an attachment to bind by URL: url must be a non-null string, while file name, MIME
 * type and size may stay null.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawBindAttachmentBody(
    @SerializedName("url") val url: String,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("mimeType") val mimeType: String? = null,
    @SerializedName("sizeBytes") val sizeBytes: Long? = null,
)
