package unnamed

import com.solrodor.kmzs.bean.ApiResData
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * True when there is a reply and the server answered success (code 200); a caller that goes on
 * only when this is true may then use the reply as non-null.
 */
@OptIn(ExperimentalContracts::class)
fun ApiResData<*>?.isSus(): Boolean {
    contract {
        returns(true) implies (this@isSus != null)
    }
    return this != null && code == 200
}
