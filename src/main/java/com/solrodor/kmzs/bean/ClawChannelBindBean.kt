/*
 * Holds a channel-binding API response that Gson deserializes, along with companion constants and
 * derived checks. The status, next and errorCode strings are compared case-insensitively against
 * the constants, so "BOUND" and "bound" both make isBound true. A failed status splits two ways:
 * isQrExpired when errorCode is one of the three expiry codes, and isBindFailed otherwise.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 通道绑定 API 返回。
 */
@Keep
data class ClawChannelBindBean(
    @SerializedName("channel") val channel: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("accountId") val accountId: String? = null,
    @SerializedName("errorCode") val errorCode: String? = null,
    @SerializedName("next") val next: String? = null,
    @SerializedName("sessionId") val sessionId: String? = null,
    @SerializedName("expiresAt") val expiresAt: Long? = null,
    @SerializedName("qrDataUrl") val qrDataUrl: String? = null,
    @SerializedName("verificationUriComplete") val verificationUriComplete: String? = null,
    @SerializedName("channelStatus") val channelStatus: String? = null,
) {
    companion object {
        const val STATUS_IDLE = "idle"
        const val STATUS_AWAITING = "awaiting"
        const val STATUS_BOUND = "bound"
        const val STATUS_FAILED = "failed"

        const val NEXT_SHOW_QR = "show_qr"
        const val NEXT_NONE = "none"
        const val NEXT_DONE = "done"

        const val ERROR_QR_EXPIRED = "qr_expired"
        const val ERROR_QR_TIMEOUT = "qr_timeout"
        const val ERROR_SCAN_TIMEOUT = "scan_timeout"
        const val ERROR_PLUGIN_OFFLINE = 9612
        /** 绑定失败 */
        const val ERROR_BIND_FAILED = 9618

        const val MODE_QR = "qr"
        const val MODE_SCAN = "scan"

        const val CHANNEL_WEIXIN = "weixin"
        const val CHANNEL_FEISHU = "feishu"

        /**
         * Trims and null-guards the code before a case-insensitive match, so null gives false and
         * " QR_TIMEOUT " gives true.
         */
        fun isExpiredError(code: String?): Boolean {
            val c = code?.trim().orEmpty()
            return c.equals(ERROR_QR_EXPIRED, true) ||
                c.equals(ERROR_QR_TIMEOUT, true) ||
                c.equals(ERROR_SCAN_TIMEOUT, true)
        }
    }

    /**
     * String?.equals with a null status returns false here, so a missing status reads as not
     * awaiting, not bound and not failed.
     */
    val isAwaiting: Boolean get() = status.equals(STATUS_AWAITING, true)
    val isBound: Boolean get() = status.equals(STATUS_BOUND, true)
    val isFailed: Boolean get() = status.equals(STATUS_FAILED, true)
    fun showQr(): Boolean = next.equals(NEXT_SHOW_QR, true)
    val isQrExpired: Boolean get() = isFailed && isExpiredError(errorCode)
    /**
     * isQrExpired and isBindFailed never both hold; with status "failed" and a null errorCode,
     * isBindFailed is true.
     */
    val isBindFailed: Boolean get() = isFailed && !isExpiredError(errorCode)
}
