/*
 * Mirrors the attachment fields with all four nullable, url included, so a reply that lacks any
 * key still maps to an instance.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawBindAttachmentResult(
    @SerializedName("url") val url: String? = null,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("mimeType") val mimeType: String? = null,
    @SerializedName("sizeBytes") val sizeBytes: Long? = null,
)
