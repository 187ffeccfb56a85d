/*
 * Checkbox settings tied to pay-button clicks, holding the checkbox views themselves; @Keep keeps
 * it through code shrinking.
 */
package com.base.subscribe.bean

import android.view.View
import androidx.annotation.Keep

@Keep
data class CheckBoxConfig constructor(
  val isNeedCheckOnPayButtonClick: Boolean = true,
  val isOnceSkuCheckBoxShow: Boolean = false,
  val checkBoxList: List<View> = emptyList()
)
