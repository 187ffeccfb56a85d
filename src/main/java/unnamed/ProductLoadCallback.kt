/*
 * Callback for the single-product fragment's data load. The constructor that was used fixes the
 * kind, and invoke then shows either the product view or a network error dialog.
 */
package unnamed

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.SingleProductFragment

/**
 * SingleProductFragment 拉取商品数据的回调。
 *
 * kind: 0=成功回调, 1=失败回调。
 */
class ProductLoadCallback : Function1<Any?, Unit> {

    private val fragment: SingleProductFragment
    private val kind: Int

    /** 失败回调。 */
    constructor(fragment: SingleProductFragment) {
        this.fragment = fragment
        kind = 1
    }

    /** 成功回调；第二个参数只用于区分构造函数。 */
    constructor(fragment: SingleProductFragment, @Suppress("UNUSED_PARAMETER") i: Int) {
        this.fragment = fragment
        kind = 0
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // On the success path, a null entity is handled like a failure and shows the
                // network error dialog.
                val it = (p1 as ProductEntity?)
                fragment.hideLoading()
                if (it != null) {
                    fragment.setView()
                } else {
                    fragment.showNetErrorDialog()
                }
            }

            else -> {
                // The failure path expects a Throwable; its message, or an empty string if it has
                // none, is logged before the error dialog is shown.
                val it = (p1 as Throwable)
                fragment.hideLoading()
                LogUtil.log("SingleProductFragment", "initData() 异常 = ${it.message ?: ""}")
                fragment.showNetErrorDialog()
            }
        }
        return
    }
}
