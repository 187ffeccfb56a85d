/*
 * Names six integer task states, numbered 0 to 5, as compile-time constants.
 */
package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep

@Keep
object PptTaskState {
    const val GENERATING = 0
    const val SUCCESS = 1
    const val FAILED = 2
    const val REFUNDED = 3
    const val STOPPED = 4
    const val PARTIAL = 5
}
