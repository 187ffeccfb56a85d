/*
 * Suspend error handler chosen by mode; nonzero modes expect payload to be a no-argument function.
 * text returns s unchanged and ignores i.
 */
package unnamed

class ReportErrorLambda(@JvmField val mode: Int, @JvmField var payload: Any? = null) {

    // mode 0 上报错误信息，其余模式执行 payload 中的回调
    suspend fun handleError(e : Throwable) {
        when(mode) {
            0 -> {LogUtil.report("verify", e.message?:"Unkown Error")}
            else -> {(payload as Function0<*>).invoke()}
        }

    }

    suspend fun text(s : String, i : Int) : String {return s}

}
