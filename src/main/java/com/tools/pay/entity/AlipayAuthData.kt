package com.tools.pay.entity

import unnamed.FieldKey

/**
 * Every field has a default, so a no-argument constructor exists.
 */
data class AlipayAuthData(
    @FieldKey("authInfo")
    var authInfo: String? = null,
)
