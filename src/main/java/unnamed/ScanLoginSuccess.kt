/*
 * Successful scan-login result that wraps the returned login bean.
 */
package unnamed

import com.solrodor.kmzs.bean.ScanLoginBean

data class ScanLoginSuccess(val loginBean: ScanLoginBean) : LoginResultBase() {
    override fun toString(): String = "Success(bean=$loginBean)"
}
