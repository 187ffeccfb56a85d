/*
 * Gson-mapped reply for a PPT template delete; fields absent from the JSON default to id 0 and
 * deleted false.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PptTemplateDeleteResult(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("deleted") val deleted: Boolean = false
)
