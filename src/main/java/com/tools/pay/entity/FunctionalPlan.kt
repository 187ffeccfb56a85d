package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

/**
 * The functional plan code given to this package (replaced by [FunctionalPlanGroup]).
 */
class FunctionalPlan {
    @SerializedName("code")
    var code: String? = null
}
