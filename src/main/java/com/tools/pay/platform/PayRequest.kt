package com.tools.pay.platform

import android.app.Activity
import com.tools.pay.entity.Sku

/**
 * One payment as a platform receives it.
 */
data class PayRequest(
    val activity: Activity?,
    val sku: Sku,
    val customData: Map<String, Any?>? = null,
    val userName: String? = null,
)
