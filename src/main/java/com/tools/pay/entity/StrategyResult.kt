package com.tools.pay.entity

import unnamed.FieldKey

class StrategyResult {
    /**
     * Starts as null, so "not set" can be told apart from false.
     */
    @FieldKey("isBlack")
    var isBlack: Boolean? = null
}
