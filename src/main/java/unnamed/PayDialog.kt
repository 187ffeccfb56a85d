/*
 * Shows a bottom-anchored price-change notice for one product that can only be closed through its
 * two buttons. The binding is inflated lazily when onCreate sets it as content, and onStart then
 * applies the window layout, attaches the button listeners and writes the price message. Each
 * button dismisses the dialog first and then runs its optional callback.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.base.subscribe.bean.ProductEntity
import com.solrodor.kmzs.R

class PayDialog(context: Context, val product: ProductEntity) : BaseDialog2(context) {
    private val binding by lazy { DialogRenewalProtocolBinding.inflate(layoutInflater, null) }

    var onConfirm: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    /** The product this dialog asks to pay for. */
    val order: ProductEntity
        get() = product

    /** onCancel and onConfirm, as DialogButtonClickLambda names them. */
    val negativeAction: (() -> Unit)?
        get() = onCancel
    val positiveAction: (() -> Unit)?
        get() = onConfirm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Back presses and outside touches are both ignored, so onConfirm or onCancel is always
        // the way out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            setDimAmount(0.6f)
            setGravity(Gravity.BOTTOM)
            val params = attributes
            // Full width, content height, placed at the bottom with a slide animation and 60% dim
            // behind it.
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params?.windowAnimations = R.style.show_bottom_in_out
            attributes = params
        }
        binding.run {
            subConfirm.setDebouncedClickListener {
                dismiss()
                onConfirm?.invoke()
            }
            subCancel.setDebouncedClickListener {
                dismiss()
                onCancel?.invoke()
            }
            // Price is stored in cents
            val desc = product.sku.showPrice.toBigDecimal().divide(100.toBigDecimal()).toPlainString()
            dialogMsg.text = "${context.getString(R.string.str_product_price_change_alter, desc)}"
        }
    }
}
