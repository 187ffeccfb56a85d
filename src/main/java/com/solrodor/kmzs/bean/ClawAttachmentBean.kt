/*
 * Attachment record mapped by Gson, whose boolean properties compare the raw direction and status
 * strings with the companion constants, ignoring case.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** 消息附件项（方向、状态与预签名 URL）。 */
@Keep
data class ClawAttachmentBean(
    @SerializedName("id") val id: String? = null,
    @SerializedName("direction") val direction: String? = null,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("mimeType") val mimeType: String? = null,
    @SerializedName("sizeBytes") val sizeBytes: Long? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("presignedUrl") val presignedUrl: String? = null,
) {
    /**
     * A null or unknown direction reads as not outbound, not as inbound.
     */
    val isOutbound: Boolean get() = direction.equals(DIRECTION_OUTBOUND, ignoreCase = true)

    /**
     * The three status checks are independent of each other; a null or unknown status makes all
     * three false.
     */
    val isReady: Boolean get() = status.equals(STATUS_READY, ignoreCase = true)

    val isPending: Boolean get() = status.equals(STATUS_PENDING, ignoreCase = true)

    val isUnavailable: Boolean get() = status.equals(STATUS_UNAVAILABLE, ignoreCase = true)

    companion object {
        // These are the expected wire values; the checks ignore case, so "READY" also counts as
        // ready.
        const val DIRECTION_INBOUND = "inbound"
        const val DIRECTION_OUTBOUND = "outbound"
        const val STATUS_PENDING = "pending"
        const val STATUS_READY = "ready"
        const val STATUS_UNAVAILABLE = "unavailable"
    }
}
