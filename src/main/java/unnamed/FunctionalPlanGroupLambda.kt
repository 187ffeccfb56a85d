package unnamed

import com.tools.pay.PaySdk

/**
 * Queries the functional plan group from the pay SDK.
 */
class FunctionalPlanGroupLambda {
    /**
     * Returns the SDK result as Any? without checking its type.
     */
    suspend fun run(): Any? = PaySdk.queryFunctionalPlanGroup()
}
