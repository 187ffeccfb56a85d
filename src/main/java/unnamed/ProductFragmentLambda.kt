/*
 * Lets one callback type serve two product-screen actions, chosen by goalId at construction.
 */
package unnamed

import com.base.subscribe.module.product.MultProductFragment

/**
 * 0：重新获取商品；其他：回调取消支付并关闭页面
 */
internal class ProductFragmentLambda(
	private val fragment: MultProductFragment,
	private val goalId: Int,
) : () -> Unit {
	override fun invoke() {
		when(goalId) {
			0 -> {
				fragment.viewModel.fetchProduct(fragment.mSource, true)
			}
			
			else -> {
				// Reports code 4000 with "cancel" before closing; a null callback or a detached
				// activity skips that step.
				fragment.subCallback?.payFailed(
					fragment.mSource,
					null,
					4000,
					"cancel"
					)
				fragment.activity?.finish()
			}
		}
	}
}
