package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * 把 block 函数类型适配为 [FlowCollector]
 * 让 block 作为挂起函数被收集者直接调用。
 *
 * @suppress
 */
internal class FlowFunctionAdapter(private val handler: (x: HomeFileBean) -> Unit) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Unchecked cast: a value that is not HomeFileBean throws ClassCastException.
        handler(value as HomeFileBean)
    }
}
