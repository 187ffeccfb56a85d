/*
 * Shows the payment-success dialog and picks one of two layouts by the product's pay channel.
 * Channel 24 inflates the zhihe layout into zhiheBinding; any other channel inflates the standard
 * layout into standardBinding. onCreateView must run before onViewCreated, because onViewCreated
 * fills in whichever binding was set and leaves the other null. product and firstPurchase are read
 * in both steps, so they must be set before the dialog is shown. hintEnabled and hintOverride only
 * matter for the standard layout when the product is level 2.
 */
package com.solrodor.kmzs.business.product.subscribe

import android.app.Dialog
import android.graphics.Paint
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
import com.solrodor.kmzs.bean.ProductExternalInfo

import kotlin.text.Regex

import kotlinx.coroutines.launch

import unnamed.AppDispatchers
import unnamed.ClawAgentManager
import unnamed.ClawChatItemBinding
import unnamed.ItemBinding2
import com.airbnb.lottie.LottieComposition
import unnamed.PayHelper
import unnamed.SettingsInitializer
import unnamed.UserSessionManager
import unnamed.setDebouncedClickListener
import com.airbnb.lottie.LottieCompositionFactory

class SubSuccessDialog : SubBasePaySuccessDialog() {

    /**
     * Set only by the standard-layout branch of onCreateView. It stays null when the zhihe layout
     * is used.
     */
    private var standardBinding: ClawChatItemBinding? = null
    /**
     * Set only when the product's pay channel is 24. One onCreateView call never sets both
     * bindings.
     */
    private var zhiheBinding: ItemBinding2? = null

    /** The zhihe layout's binding (the one that holds the success animation); null otherwise. */
    val binding: ItemBinding2? get() = zhiheBinding

    /**
     * Filled in asynchronously when the Lottie asset requested in onCreate finishes loading. It
     * stays null until then.
     */
    var payCallback: LottieComposition? = null

    /**
     * Read in onCreateView to choose the layout and in onViewCreated to compute points. When it is
     * null, the standard layout is used and the gift total is 0.
     */
    var product: ProductEntity? = null
    /**
     * When true, the sku's firstPurchasePoints are added on top of the renewal points in
     * onViewCreated.
     */
    var firstPurchase: Boolean = false

    /** 是否允许显示创建龙虾入口，默认 true */
    var hintEnabled: Boolean = true

    /** Premium 套餐创建入口显示策略，null 表示使用默认逻辑 (hintEnabled && 龙虾已开启 && 无存活Agent && 用户权限允许) */
    var hintOverride: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener fires only after loading completes, so payCallback may still be null while
        // the view is being built.
        LottieCompositionFactory.fromAsset(requireContext(), "point_charge_success.json").addListener { payCallback = it }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Dims the backdrop behind the dialog to 30%. Nothing happens if the dialog has no window.
        dialog.window?.setDimAmount(0.3f)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A null product or sku compares unequal to 24, so it falls through to the standard
        // layout.
        val isZhihe = product?.sku?.payChannel == 24
        if (isZhihe) {
            val view = inflater.inflate(R.layout.dialog_sub_success_zhihe, container, false)
            // 依次查找布局中必需的子 View，缺失时抛出带资源名的异常
            var id = R.id.background
            // Each lookup stores its id before searching. A return@run on any missing view
            // therefore leaves id naming that view for the exception below.
            run {
                val background = ViewBindings.findChildViewById<View>(view, id) ?: return@run
                id = R.id.btnGoDownload
                val btnGoDownload = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                id = R.id.close
                val close = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
                id = R.id.fengxingDownloadArea
                val fengxingDownloadArea = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
                id = R.id.ivFengxingIcon
                val ivFengxingIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
                id = R.id.paySuccessContent
                // paySuccessContent is only checked for presence. It is not passed into
                // ItemBinding2.
                ViewBindings.findChildViewById<CardView>(view, id) ?: return@run
                id = R.id.paySuccessLine
                val paySuccessLine = ViewBindings.findChildViewById<View>(view, id) ?: return@run
                id = R.id.paySuccessLottie
                val paySuccessLottie = ViewBindings.findChildViewById<LottieAnimationView>(view, id) ?: return@run
                id = R.id.pointAmount
                val pointAmount = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                id = R.id.pointArea
                val pointArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
                id = R.id.sub_confirm
                val subConfirm = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                id = R.id.title
                val title = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                id = R.id.tvDownloadDesc
                val tvDownloadDesc = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                id = R.id.tvDownloadTitle
                val tvDownloadTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                id = R.id.tvGiftPoint
                val tvGiftPoint = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                id = R.id.tvSucHint
                val tvSucHint = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                // The cast requires the layout root to be a ConstraintLayout; any other root type
                // throws ClassCastException.
                val root = view as ConstraintLayout
                zhiheBinding = ItemBinding2(
                    root, background, btnGoDownload, close, fengxingDownloadArea, ivFengxingIcon,
                    paySuccessLine, paySuccessLottie, pointAmount, pointArea, subConfirm,
                    title, tvDownloadDesc, tvDownloadTitle, tvGiftPoint, tvSucHint
                )
                // Returns from onCreateView directly, so the throw below runs only when a lookup
                // failed.
                return root
            }
            // Reached only through return@run. id holds the first missing child, e.g. if
            // btnGoDownload is absent, the message names R.id.btnGoDownload.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        val view = inflater.inflate(R.layout.dialog_sub_success, container, false)
        // Uses the same lookup-then-throw pattern as the zhihe branch, for the standard layout's
        // twelve children.
        var id = R.id.background
        run {
            val background = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.close
            val close = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivDiamond
            val ivDiamond = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivStars
            val ivStars = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.paySuccessContent
            val paySuccessContent = ViewBindings.findChildViewById<CardView>(view, id) ?: return@run
            id = R.id.paySuccessLine
            val paySuccessLine = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.pointAmount
            val pointAmount = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.pointArea
            val pointArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.sub_confirm
            val subConfirm = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.title
            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvGiftPoint
            val tvGiftPoint = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvLater
            val tvLater = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            val binding = ClawChatItemBinding(
                view as ConstraintLayout, background, close, ivDiamond, ivStars, paySuccessContent,
                paySuccessLine, pointAmount, pointArea, subConfirm, title, tvGiftPoint, tvLater
            )
            standardBinding = binding
            return binding.getRoot()
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Trial skus use discountPoints unless it is 0, and then fall back to renewalPoints; other
        // skus use renewalPoints. A null external string or a null parse result gives 0. Example:
        // a trial with discountPoints 0, renewalPoints 300, firstPurchasePoints 200 and
        // firstPurchase true gives 300 + 200 = 500.
        val giftPoint = product?.let {
            val renewalPoint = if (it.isTrialSku()) {
                it.sku.external?.let {
                    PayHelper.fromJsonClass(ProductExternalInfo::class.java, it)?.let {
                        it.discountPoints.takeIf { it != 0L } ?: it.renewalPoints
                    } ?: 0L
                } ?: 0L
            } else {
                it.sku.external?.let {
                    PayHelper.fromJsonClass(ProductExternalInfo::class.java, it)?.renewalPoints
                } ?: 0L
            }
            // Parses external again on its own. firstPurchasePoints falls back to 0 in the same
            // way.
            val firstTime = it.sku.external?.let {
                PayHelper.fromJsonClass(ProductExternalInfo::class.java, it)?.firstPurchasePoints
            } ?: 0L

            if (firstPurchase) firstTime + renewalPoint else renewalPoint
        } ?: 0L

        // Repeats onCreateView's channel test, so this branch matches whichever binding was filled
        // there.
        val isZhihe = product?.sku?.payChannel == 24

        if (isZhihe) {
            zhiheBinding?.let { b ->
                b.subtitleView.text = "+$giftPoint"
                // A missing user or nickname puts an empty string into the description text.
                val name = UserSessionManager.getUserInfo()?.nickname ?: ""
                (b.statusBar as android.widget.TextView).text =
                    getString(R.string.str_joint_member_suc_desc, name, "$giftPoint")
                b.titleView.setDebouncedClickListener {
                    dismiss()
                }
            }

            lifecycleScope.launch(AppDispatchers.dispatcher) {
            }
        } else {
            standardBinding?.let { b ->
                b.pointAmount.text = "+$giftPoint"
                // productLevel 2 selects the premium wording. Any other level, or a null product,
                // gets the standard wording.
                b.title.text = product?.let {
                    if (it.productLevel == 2) getString(R.string.str_sub_feature_for_premium, "$giftPoint")
                    else getString(R.string.str_sub_feature_one_before, "$giftPoint")
                } ?: getString(R.string.str_sub_feature_one_before, "$giftPoint")

                // The premium branch swaps the diamond icon and text. It also decides between a
                // create entry and a plain acknowledge button.
                if (product?.productLevel == 2) {
                    // Premium 版本.
                    standardBinding?.ivDiamond?.setImageResource(R.drawable.ic_premium_diamond)
                    standardBinding?.tvGiftPoint?.text = getString(R.string.str_become_premium)
                    standardBinding?.tvLater?.setDebouncedClickListener { dismiss() }

                    // A non-null hintOverride decides on its own. Otherwise all four checks must
                    // pass. Example: override null, hintEnabled true, claw enabled, no alive agent
                    // and creation not blocked gives true; any one failing gives false.
                    val showCreateBtn = hintOverride ?: (hintEnabled
                        && SettingsInitializer.isClawEnabled()
                        && !ClawAgentManager.hasAliveAgent()
                        && !ClawAgentManager.isCreateBlocked())
                    if (showCreateBtn) {
                        // tvLater becomes a visible underlined link. It dismisses through the
                        // listener set just above.
                        standardBinding?.tvLater?.apply {
                            visibility = View.VISIBLE
                            paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        }
                        standardBinding?.subConfirm?.apply {
                            // Only the label differs from the non-create case; tapping still just
                            // dismisses the dialog.
                            text = getString(R.string.str_create_long_xia_now)
                            setDebouncedClickListener {
                                dismiss()
                            }
                        }
                    } else {
                        // tvLater is hidden here, so its listener and underline have no visible
                        // effect.
                        standardBinding?.tvLater?.apply {
                            visibility = View.GONE
                            paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        }
                        standardBinding?.subConfirm?.apply {
                            text = getString(R.string.str_scan_i_know)
                            setDebouncedClickListener { dismiss() }
                        }
                    }
                } else {
                    // 普通版本.
                    standardBinding?.ivDiamond?.setImageResource(R.drawable.ic_standard_diamond)
                    // Non-premium products never show tvLater.
                    standardBinding?.tvLater?.visibility = View.GONE
                    standardBinding?.subConfirm?.apply {
                        text = getString(R.string.str_scan_i_know)
                        setDebouncedClickListener { dismiss() }
                    }
                }
            }
        }
        // Only one binding is non-null after onCreateView, so this picks that layout's close
        // control. If neither binding exists, nothing is wired.
        val close = standardBinding?.close ?: zhiheBinding?.iconView
        close?.setDebouncedClickListener { dismiss() }
    }

    companion object {
        private val PHONE_REGEX = Regex("^1\\d{10}$")
    }

}
