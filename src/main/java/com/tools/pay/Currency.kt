package com.tools.pay

/**
 * Currencies a payment event can be reported in.
 */
enum class Currency {
    CNY,
    USD,
}
