package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Both fields default to an empty string, so the bean can be built with no arguments.
 */
@Keep
data class ClawShareLinkBean(
    @FieldKey("shareId")
    val shareId: String = "",
    @FieldKey("shareUrl")
    val shareUrl: String = "",
)
