package com.tools.pay.entity

import unnamed.FieldKey

/**
 * No defaults: both counts must be supplied at construction.
 */
data class Coin(
    @FieldKey("totalCoin")
    var totalCoin: Long,
    @FieldKey("todayCoin")
    var todayCoin: Long
)
