/*
 * Binds a discount subscription page to its views. `bindView` stores the root view and callback,
 * then binds at once or after `fetchProduct` has loaded skus. `bindData` wires the pay button,
 * picks the product via `findProduct`, and fills the price views by turning hundredths into
 * two-place values. For a subscription product whose renewal box is unchecked, the click goes to
 * `showRenewalNoticeDialog` instead of `clickPay`.
 */
package com.base.subscribe.helper

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.annotation.Keep

import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.report.SubXhReport

import java.math.BigDecimal
import java.math.RoundingMode

@Keep
class SubDiscountHelper(activity: Activity) : SubBaseHelper(activity) {

    fun bindView(
        view: ViewGroup, callback: SubDiscountCallback
    ) {
        this.rootView = view
        this.subCallback = callback


        // With no skus yet, binding waits inside `fetchProduct`'s callback, so prices are never
        // read before products exist.
        if (skus.isEmpty()) {
            fetchProduct({ bindData(view) })
            return
        }
        bindData(view)


    }

    private fun bindData(rootView: ViewGroup) {
        val originPrice: TextView? = rootView.findViewById(R.id.sub_origin_price)
        val price: TextView? = rootView.findViewById(R.id.sub_price)
        val discountPrice: TextView? = rootView.findViewById(R.id.sub_discount_price)
        val discountPercent: TextView? = rootView.findViewById(R.id.sub_discount_percent)
        val renewalPrice: TextView? = rootView.findViewById(R.id.sub_renewal_price)
        val disDesPrice: TextView? = rootView.findViewById(R.id.sub_describe_period_price)
        val renewalNotice: TextView? = rootView.findViewById(R.id.sub_renewal_notice)
        val renewalCheckBox: View? = rootView.findViewById(R.id.sub_renewal_check_box)
        val bt_pay: View? = rootView.findViewById(R.id.sub_bt_pay)
        bt_pay?.setOnClickListener {
            // A `CheckBox` reports `isChecked`, and any other view reports `isSelected`. A missing
            // view counts as checked, so payment goes straight to `clickPay`.
            val isCheck = if (renewalCheckBox is CheckBox) {
                renewalCheckBox.isChecked
            } else renewalCheckBox?.isSelected ?: true
            // Channel 1 is used when there is no callback or it returns null.
            val payChannel = this@SubDiscountHelper.subCallback?.getPayChannel(product) ?: 1
            if (product?.isSubProduct() == true) {
                if (isCheck) {
                    clickPay(product, payChannel)
                } else {
                    // The callback hears about the click, but payment itself is routed through the
                    // renewal notice dialog.
                    subCallback?.clickPay(product)
                    showRenewalNoticeDialog(product, payChannel)
                }
            } else {
                clickPay(product, payChannel)
            }
        }

        // The click listener reads `product` only when clicked, so it uses whatever `findProduct`
        // selects here.
        findProduct()
        product?.let { product ->
            SubXhReport.payShow()

            // Prices are stored in hundredths and truncated to two places, e.g. 2999 becomes
            // 29.99.
            val originPriceYuan =
                BigDecimal(product.sku.price).divide(BigDecimal(100), 2, RoundingMode.DOWN)

            val discountYuan = product.sku.price - product.sku.showPrice
            val discountPriceYuan =
                BigDecimal(discountYuan).divide(BigDecimal(100), 2, RoundingMode.DOWN)
            // Whole show prices drop their decimals: 1800 shows "18", while 1850 keeps scale 2 and
            // shows "18.50".
            val isDecimalPlaces = product.sku.showPrice % 100 > 0


            val priceTemp =
                BigDecimal(product.sku.showPrice)
                    .divide(
                        BigDecimal(100),
                        if (isDecimalPlaces) 2 else 0,
                        RoundingMode.DOWN
                    )


            val priceYuan = priceTemp

            val renewalPriceYuan =
                BigDecimal(product.sku.subscribePrice).divide(BigDecimal(100), 2, RoundingMode.DOWN)

            // This is the share of the original price that is paid, not the amount off. For
            // example, 18 / 29.99 = 0.6002, which rounds to 0.60, times 100 gives 60.00, and scale
            // 0 gives "60".
            val discountPercentVal: BigDecimal = priceTemp.divide(
                originPriceYuan,
                2,
                RoundingMode.HALF_UP
            ).times(
                BigDecimal(
                    100
                )
            ).setScale(
                0,
                RoundingMode.HALF_UP
            )


            // Days of -1 or 0 leave the period empty in the renewal hint.
            var renewalPeriod = when (product.sku.days) {
                -1, 0 -> ""
                else -> product.renewalPeriod
            }
            originPrice?.text = originPriceYuan.toPlainString()
            price?.text = priceYuan.toPlainString()
            discountPrice?.text = discountPriceYuan.toPlainString()
            discountPercent?.text = discountPercentVal.toPlainString()
            disDesPrice?.apply {
                if (product.disDesPrice.isNotBlank()) {
                    visibility = View.VISIBLE
                    text = product.disDesPrice
                } else {
                    visibility = View.GONE

                }
            }
            // Only subscription products get renewal price and notice text; other products keep
            // whatever the layout holds.
            if (product.isSubProduct()) {
                renewalPrice?.text = renewalPriceYuan.toPlainString()
                renewalNotice?.text = activity.getString(
                    R.string.string_renewal_hint,
                    renewalPriceYuan.toPlainString(),
                    renewalPeriod
                )
            }
        }
        // Runs even when `findProduct` left `product` null, so the callback receives null in that
        // case.
        subCallback?.onViewBond(product = product)
    }

    /**
     * This page offers channels 0 and 1.
     */
    override fun payChanelConfig(): PayChanelConfig? {
        return PayChanelConfig(mutableListOf(0, 1))
    }

    override fun onBindPage(): String  = PaySdkManager.PAGE_DISCOUNT
}
