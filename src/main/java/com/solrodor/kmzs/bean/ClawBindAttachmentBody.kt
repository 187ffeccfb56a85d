package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Only url is required; file name, MIME type and size default to null.
 */
@Keep
data class ClawBindAttachmentBody(
    @FieldKey("url") val url: String,
    @FieldKey("fileName") val fileName: String? = null,
    @FieldKey("mimeType") val mimeType: String? = null,
    @FieldKey("sizeBytes") val sizeBytes: Long? = null,
)
