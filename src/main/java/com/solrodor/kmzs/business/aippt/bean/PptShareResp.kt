package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** 分享链接结果。 */
@Keep
data class PptShareResp(
    @SerializedName("shareId") val shareId: String = "",
    @SerializedName("shareUrl") val shareUrl: String = "",
    @SerializedName("taskId") val taskId: String = "",
    @SerializedName("projectId") val projectId: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("coverImageUrl") val coverImageUrl: String = "",
)
