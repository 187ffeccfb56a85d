/*
 * Request to save a PPT template: type and name are required, id defaults to null, and content and
 * images default to empty.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep

@Keep
data class PptTemplateSaveRequest(
    val id: Long? = null,
    val type: String,
    val name: String,
    val content: String = "",
    val images: List<String> = emptyList()
)
