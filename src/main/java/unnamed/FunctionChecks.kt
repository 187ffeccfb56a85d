package unnamed

import com.solrodor.kmzs.bean.HomePreChildObj

/** Checks on the home page's functions. */
object FunctionChecks {
    /** Whether the function opens the claw (sub type "claw" or "open_claw", as the home navigator routes them). */
    fun isClawFunction(bean: HomePreChildObj): Boolean =
        bean.targetSubType == HomePreChildObj.NATIVE_CLAW || bean.targetSubType == HomePreChildObj.NATIVE_OPEN_CLAW
}
