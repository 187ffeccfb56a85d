/*
 * Holds a web URL with title, content and time text, each of which defaults to an empty string.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep

@Keep
data class ClawWebUrlRef(
    val url: String,
    val title: String = "",
    val content: String = "",
    val time: String = ""
)
