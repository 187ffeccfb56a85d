/*
 * Binds a subscription product to its list item. The display price and any differing original
 * price are divided by 100 and shown after the currency symbol from resources; the original price
 * is struck through. The title and description come from the sku's external JSON, picking one of
 * two text sets by the user's state.
 */
package unnamed

import android.graphics.Paint
import android.text.style.AbsoluteSizeSpan
import android.view.View
import com.base.subscribe.base.adapter.SubBaseProductAdapter
import com.base.subscribe.bean.ProductEntity
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ProductExternalInfo
import com.solrodor.kmzs.spannable.addSpan
import com.solrodor.kmzs.spannable.setSpan
import com.tools.pay.utils.PayTool
import java.math.BigDecimal

internal class ProductViewHolder(val viewBinding: ProductItemBinding) : SubBaseProductAdapter.BaseViewHolder(viewBinding.root) {
        override fun onProductBound(product: ProductEntity) {
            //price
            val currencySymbol = ChatUtils.getString3(R.string.str_money_symbol)

            // Dividing by 100 always terminates, so the exact divide cannot throw. For example,
            // 1990 shows as "19.9", and toPlainString keeps exponent notation out.
            val bigDecimal = BigDecimal.valueOf(product.sku.showPrice)
            val multiply = bigDecimal.divide(BigDecimal(100))
            val fen: String = multiply.toPlainString()

            // The symbol is drawn at 13 dp and the amount at 23 dp, because AbsoluteSizeSpan with
            // dip true sizes in dp.
            viewBinding.subPrice.text = currencySymbol.setSpan(AbsoluteSizeSpan(13, true)).addSpan(fen, AbsoluteSizeSpan(23, true))


            val resetPrice=product.sku.price
            // The original price is shown only when it is positive and differs; for example price
            // 2990 with showPrice 1990 shows a struck-through 29.9, while price 0 hides it.
            val reset = resetPrice > 0 && resetPrice != product.sku.showPrice
            viewBinding.subOriginPrice.visibility = if (reset) View.VISIBLE else View.GONE
            if (reset) {
                viewBinding.subOriginPrice.apply {
                    // The strike flag is or-ed in, so other paint flags already set on the view
                    // are kept.
                    paintFlags = this.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    val fen1 = BigDecimal.valueOf(resetPrice).divide(BigDecimal(100))
                        .toPlainString()

                    text = MapBuilder.stringBuilder(currencySymbol).append(fen1).toString()
                }
            }

            //description
            val extra = product.sku.external?.let { ProductExternalInfo::class.java.fromJsonClass(it) }
            // With no external JSON, the title and description are left as they were.
            extra?.let {
                //按逻辑切换
                if (PayTool.isNewUser() && UserSessionManager.pending && !UserSessionManager.autoRefresh) {
                        if (extra.skuDespP.isNotBlank()) {
                            viewBinding.subDesc.setText(extra.skuDespP)
                        }
                        if (extra.skuTitleP.isNotBlank()) {
                            viewBinding.subTitle.setText(extra.skuTitleP)
                        }
                } else {
                    if (extra.skuDesp.isNotBlank()) {
                        viewBinding.subDesc.setText(extra.skuDesp)
                    }
                    if (extra.skuTitle.isNotBlank()) {
                        viewBinding.subTitle.setText(extra.skuTitle)
                    }
                }
            }
        }
    }
