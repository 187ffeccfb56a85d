/*
 * Holds appId, cpId and an (Int, String) callback; @Keep keeps it through shrinking.
 */
package com.base.subscribe.bean

import androidx.annotation.Keep

@Keep
data class HonorInitConfig(
  val appId: String,
  val cpId: String,
  val callback: (Int, String) -> Unit
)
