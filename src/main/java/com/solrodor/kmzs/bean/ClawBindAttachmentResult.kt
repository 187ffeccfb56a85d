package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Unlike the request body, every field here, url included, may be null.
 */
@Keep
data class ClawBindAttachmentResult(
    @FieldKey("url") val url: String? = null,
    @FieldKey("fileName") val fileName: String? = null,
    @FieldKey("mimeType") val mimeType: String? = null,
    @FieldKey("sizeBytes") val sizeBytes: Long? = null,
)
