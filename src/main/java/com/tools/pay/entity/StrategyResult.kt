/*
 * Holds the isBlack flag; it stays null when the JSON lacks that key.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class StrategyResult {
    @SerializedName("isBlack")
    var isBlack: Boolean? = null
}
