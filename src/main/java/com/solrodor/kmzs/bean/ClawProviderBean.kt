/*
 * Describes one provider from JSON: provider code, name, availability flag and lease model.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing available key leaves it false.
 */
@Keep
data class ClawProviderBean(
    @field:SerializedName("provider")
    val provider: String? = null,
    @field:SerializedName("name")
    val name: String? = null,
    @field:SerializedName("available")
    val available: Boolean = false,
    @field:SerializedName("leaseModel")
    val leaseModel: String? = null,
)
