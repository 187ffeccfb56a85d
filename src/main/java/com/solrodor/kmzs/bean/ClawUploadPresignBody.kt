/*
 * Request body that pairs a file name with a boolean contentType flag, which defaults to true when
 * omitted.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawUploadPresignBody(
    @SerializedName("filename") val filename: String,
    @SerializedName("contentType") val contentType: Boolean = true
)
