/*
 * Pairs a function type string with its optional home bean, compared by value.
 */
package unnamed

import com.solrodor.kmzs.bean.HomePreChildObj

data class FunctionIdentity(
    val functionType: String,
    val functionBean: HomePreChildObj?
)
