package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

/**
 * The package's pay configuration; ext is a JSON string the app reads its own switches from.
 */
class PkgConfig {
    @SerializedName("ext")
    var ext: String? = null
}
