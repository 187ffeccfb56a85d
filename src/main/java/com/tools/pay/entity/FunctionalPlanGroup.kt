package com.tools.pay.entity

import unnamed.FieldKey

class FunctionalPlanGroup {
    /**
     * Nullable: callers must handle null as well as an empty map.
     */
    @FieldKey("planTypeToCodeMap")
    var planTypeToCodeMap: Map<String, String>? = null
}
