/*
 * Gson model mapping plan types to codes, null when absent.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class FunctionalPlanGroup {
    @SerializedName("planTypeToCodeMap")
    var planTypeToCodeMap: Map<String, String>? = null
}
