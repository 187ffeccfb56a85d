package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

@Keep
data class PptTemplateDeleteResult(
    @FieldKey("id") val id: Long = 0,
    @FieldKey("deleted") val deleted: Boolean = false
)
