/*
 * Groups share data: a delay flag, a URI list, an image flag and text, each with a default.
 */
package com.solrodor.kmzs.bean

import android.net.Uri
import java.util.ArrayList

data class ShareResBean(
    val isNeedDelay: Boolean = false,
    val uris: List<Uri> = ArrayList(),
    val isImage: Boolean = false,
    val sharedText: String = ""
)
