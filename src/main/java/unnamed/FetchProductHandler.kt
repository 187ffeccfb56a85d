/*
 * Callback for a product fetch. Kind 0 casts the value to the product list and any other kind
 * casts it to a Throwable. Both results go to the matching completion function on the main
 * dispatcher.
 */
package unnamed

import com.base.subscribe.module.product.MultProductViewModel
import com.base.subscribe.utils.mainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private class FetchProductHandler(
    private val kind: Int,
    private val viewModel: MultProductViewModel,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val list = value as List<*>
                // 切回主线程处理商品列表
                mainScope.launch(ProductExceptionHandler(null) + Dispatchers.Main) {
                    fetchSkuListCompleted(list, viewModel)
                }
            }
            else -> {
                val error = value as Throwable
                // A null error message is logged as an empty string.
                LogUtil.e("MultProductViewModel", "fetchProduct 异常 = " + (error.message ?: ""))
                mainScope.launch(ProductExceptionHandler(null) + Dispatchers.Main) {
                    fetchProductErrorCompleted(viewModel)
                }
            }
        }
    }
}
