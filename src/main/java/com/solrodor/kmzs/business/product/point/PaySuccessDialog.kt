/*
 * Shows a payment-success dialog for an optional product. onCreate starts loading a Lottie
 * animation from an asset in the background and stores the result in chargeHelper. onCreateView
 * inflates the layout and builds the binding from each required child, or throws if one is
 * missing. onViewCreated then reads that binding: it shows the point amount, replays the animation
 * about once a second while the lifecycle scope is active, and dismisses the dialog on close.
 */
package com.solrodor.kmzs.business.product.point

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import com.airbnb.lottie.LottieAnimationView
import com.base.subscribe.base.SubBasePaySuccessDialog
import com.base.subscribe.bean.ProductEntity
import com.solrodor.kmzs.R

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.AppDispatchers
import unnamed.PaySuccessBinding
import unnamed.setDebouncedClickListener
import unnamed.toDisplay
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory

class PaySuccessDialog(val product: ProductEntity?) : SubBasePaySuccessDialog() {

    var binding: PaySuccessBinding? = null

    /**
     * Stays null until the asset listener fires, so the replay loop may run several passes before
     * it can apply a composition.
     */
    var chargeHelper: LottieComposition? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading is asynchronous, so the listener may fire before or after the view exists.
        LottieCompositionFactory.fromAsset(requireContext(), "point_charge_success.json")
            .addListener { chargeHelper = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_pay_success, container, false)
        // id of the child looked up last, reported when it is missing
        var missingId = R.id.background
        // Each lookup sets missingId before it runs, so the first null result falls through to the
        // throw naming that child; if background and close exist but paySuccessContent does not,
        // the message names paySuccessContent.
        val background = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
        if (background != null) {
            missingId = R.id.close
            val close = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
            if (close != null) {
                missingId = R.id.paySuccessContent
                val content = ViewBindings.findChildViewById<CardView>(view, missingId)
                if (content != null) {
                    missingId = R.id.paySuccessLine
                    val line = ViewBindings.findChildViewById<View>(view, missingId)
                    if (line != null) {
                        missingId = R.id.paySuccessLottie
                        val lottie = ViewBindings.findChildViewById<LottieAnimationView>(view, missingId)
                        if (lottie != null) {
                            missingId = R.id.pointAmount
                            val pointAmount = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                            if (pointAmount != null) {
                                missingId = R.id.pointArea
                                val pointArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, missingId)
                                if (pointArea != null) {
                                    missingId = R.id.sub_confirm
                                    val subConfirm = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                    if (subConfirm != null) {
                                        missingId = R.id.title
                                        val title = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                        if (title != null) {
                                            // The cast needs the layout's root to be a
                                            // ConstraintLayout, otherwise it throws
                                            // ClassCastException.
                                            val newBinding = PaySuccessBinding(
                                                view as ConstraintLayout, background, close, content, line,
                                                lottie, pointAmount, pointArea, subConfirm, title
                                            )
                                            binding = newBinding
                                            return newBinding.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Gives the full resource name rather than the numeric id, so the error message is
        // readable.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When product is null the amount text keeps its layout value.
        product?.let { product ->
            binding?.pointAmount?.run {
                // The formatted product value gets a leading plus sign.
                text = "+${product.toDisplay()}"
            }
        }

        // The loop ends only when lifecycleScope is cancelled with the fragment's lifecycle.
        lifecycleScope.launch(AppDispatchers.dispatcher) {
            while (true) {
                (binding?.paySuccessLottie as? LottieAnimationView)?.run {
                    // Re-applies the same composition on each pass once it has loaded.
                    chargeHelper?.let { setComposition(it) }
                    playAnimation()
                }
                // Converts one second to 1000 ms for delay.
                delay(TimeUnit.SECONDS.toMillis(1))
            }
        }

        binding?.close?.setDebouncedClickListener {
            dismiss()
        }
    }

    companion object {
        const val defaultCode: Int = 0
    }
}
