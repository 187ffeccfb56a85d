package unnamed

import androidx.appcompat.view.ContextThemeWrapper

import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.solvequestion.FloatWindowService

/**
 * 辅助类：FloatWindowService 相关操作。
 *
 * @param service FloatWindowService 实例
 * @param type 操作类型标识
 */
class ServiceActionLambda(
    private val service: FloatWindowService,
    private val type: Int
) : Function0<Any?> {
    /**
     * 根据 type 执行不同操作：
     * - type=0：调用 FloatWindowService.performAction
     * - type=1：调用 FloatWindowService.refreshBar() 刷新悬浮条
     * - 其它：返回使用 Theme_Coryun 主题的 ContextThemeWrapper
     *
     * @return type=0、1 返回 Unit；其它返回 ContextThemeWrapper
     */
    override fun invoke(): Any? {
        // The result type depends on type. Only values other than 0 and 1 yield a
        // ContextThemeWrapper, so casts must follow.
        val returnVal = when (type) {
            0 -> {
                FloatWindowService.performAction(service)
                Unit
            }
            1 -> {
                service.refreshBar()
                Unit
            }
            else -> ContextThemeWrapper(service, R.style.Theme_Coryun)
        }
        return returnVal
    }
}
