package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.lx0

/**
 * Keys are fixed by the annotations; contentType is true unless the caller sets it.
 */
@Keep
data class ClawUploadPresignBody(
    @lx0("filename") val filename: String,
    @lx0("contentType") val contentType: Boolean = true
)
