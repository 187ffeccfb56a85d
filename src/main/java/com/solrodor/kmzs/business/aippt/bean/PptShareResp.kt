package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/** 分享链接结果。 */
@Keep
data class PptShareResp(
    @FieldKey("shareId") val shareId: String = "",
    @FieldKey("shareUrl") val shareUrl: String = "",
    @FieldKey("taskId") val taskId: String = "",
    @FieldKey("projectId") val projectId: String = "",
    @FieldKey("title") val title: String = "",
    @FieldKey("coverImageUrl") val coverImageUrl: String = "",
)
