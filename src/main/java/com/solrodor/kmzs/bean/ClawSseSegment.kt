package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 单个 SSE 消息段。
 */
@Keep
data class ClawSseSegment(
    @SerializedName("segmentId") val segmentId: String? = null,
    @SerializedName("seq") val seq: Int? = null,
    @SerializedName("deltaSeq") val deltaSeq: Int? = null,
    @SerializedName("kind") val kind: String? = null,
    @SerializedName("phase") val phase: String? = null,
    @SerializedName("bodyText") val bodyText: String? = null,
    @SerializedName("bodyDelta") val bodyDelta: String? = null,
    @SerializedName("streaming") val streaming: Boolean? = null,
    @SerializedName("toolStepId") val toolStepId: String? = null,
    /** 嵌套的工具步骤。 */
    @SerializedName("toolStep") val toolStep: ClawSseToolUse? = null,
)
