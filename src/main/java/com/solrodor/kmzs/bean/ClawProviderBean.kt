package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * available defaults to false, so an unset flag reads as unavailable.
 */
@Keep
data class ClawProviderBean(
    @field:FieldKey("provider")
    val provider: String? = null,
    @field:FieldKey("name")
    val name: String? = null,
    @field:FieldKey("available")
    val available: Boolean = false,
    @field:FieldKey("leaseModel")
    val leaseModel: String? = null,
)
