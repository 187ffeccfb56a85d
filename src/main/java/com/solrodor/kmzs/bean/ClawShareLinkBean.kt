/*
 * Gson-mapped pair of a share ID and share URL, both defaulting to empty strings.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawShareLinkBean(
    @SerializedName("shareId")
    val shareId: String = "",
    @SerializedName("shareUrl")
    val shareUrl: String = "",
)
