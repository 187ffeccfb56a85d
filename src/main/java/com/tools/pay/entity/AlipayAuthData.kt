/*
 * Gson model holding a single authInfo string, null when absent.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

data class AlipayAuthData(
    @SerializedName("authInfo")
    var authInfo: String? = null,
)
