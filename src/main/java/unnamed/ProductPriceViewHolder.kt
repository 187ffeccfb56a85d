/*
 * Binds a subscription product row. It shows the price as a currency symbol in 16 dp text followed
 * by the amount in 30 dp text. It then replaces the title and description with texts parsed from
 * the SKU's external JSON, picking the P-suffixed texts for qualifying new users.
 */
package unnamed

import android.text.style.AbsoluteSizeSpan
import com.base.subscribe.base.adapter.SubBaseProductAdapter
import com.base.subscribe.bean.ProductEntity
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ProductExternalInfo
import com.solrodor.kmzs.spannable.addSpan
import com.solrodor.kmzs.spannable.setSpan
import com.tools.pay.utils.PayTool
import java.math.BigDecimal

class ProductPriceViewHolder(val binding: ProductItemBinding) : SubBaseProductAdapter.BaseViewHolder(binding.root) {

    override fun onProductBound(product: ProductEntity) {
        // showPrice is in hundredths, so 1999 becomes 19.99. Dividing by 100 always terminates,
        // and toPlainString keeps exponent notation out.
        val priceText = BigDecimal.valueOf(product.sku.showPrice)
            .divide(BigDecimal(100))
            .toPlainString()
        val currencySymbol = ChatUtils.getString3(R.string.str_money_symbol)

        binding.priceView.text = currencySymbol.setSpan(AbsoluteSizeSpan(16, true))
            .addSpan(priceText, AbsoluteSizeSpan(30, true))

        (product.sku.external?.let {
            PayHelper.fromJsonClass(
                ProductExternalInfo::class.java,
                it
            )
        })?.let {
            // The P texts are used only for a new user while pending is set and autoRefresh is
            // clear; every other case uses the regular texts.
            if (PayTool.isNewUser() && UserSessionManager.pending && !UserSessionManager.autoRefresh) {
                // A blank value leaves the text already shown in place.
                if (it.skuDespP.isNotBlank()) {
                    binding.descView.text = it.skuDespP
                }
                if (it.skuTitleP.isNotBlank()) {
                    binding.titleView.text = it.skuTitleP
                }
            } else {
                if (it.skuDesp.isNotBlank()) {
                    binding.descView.text = it.skuDesp
                }
                if (it.skuTitle.isNotBlank()) {
                    binding.titleView.text = it.skuTitle
                }
            }
        }
    }
}
