/*
 * Shows a bottom sheet that tells the user their points don't cover a cost, lists points packs to
 * buy and lets them pick a pay channel. A factory stores the required points, the current balance
 * and the source in the arguments. onCreateView builds the binding by hand, and onViewCreated
 * fills the balance line, agreement link, click handlers and pack adapter, then launches the pack
 * load. Picking a pack refreshes the button text and channel views, and the default channel comes
 * from each channel's JSON extras unless mode was set. The sheet is sized by measuring every row
 * off-screen, capped at four fifths of the screen, in onStart and again once shown; the companion
 * helpers return early after onDestroyView clears the binding.
 */
package com.solrodor.kmzs.business.product.point

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.base.subscribe.bean.ProductEntity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ProductExternalInfo
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.ListDividerDecoration
import unnamed.NumberFormatUtils
import unnamed.PointDialogLambda
import unnamed.PointStatementClickListener
import unnamed.SkuAdapter
import unnamed.SkuListLoadCoroutine
import unnamed.SlideLayoutBinding
import unnamed.ThemedDrawableBuilder
import unnamed.dp
import unnamed.fromJsonClass
import unnamed.setDebouncedClickListener

/**
 * Create it through createInsufficientDialog, since onViewCreated and getSource read the required,
 * current and source arguments; a missing key reads as 0 or an empty string.
 */
class PointInsufficientDialog : BottomSheetDialogFragment() {

    /**
     * Created in onViewCreated; adjustSheet, updateButtonText and bindPayChannels read it, which
     * works because onViewCreated runs before onStart and before the dialog is shown.
     */
    lateinit var skuAdapter: SkuAdapter
    /**
     * Non-null only between onCreateView and onDestroyView; the helpers that use it return early
     * when it is null, so late calls from coroutines or listeners do nothing.
     */
    var binding: SlideLayoutBinding? = null

    /**
     * Exposed as onPaySuccess; nothing in this class invokes it.
     */
    var callback: (() -> Unit)? = null

    private var refreshPending = false

    /**
     * -1 表示尚未指定支付渠道，由商品配置决定
     */
    private var selectedPayChannel: Int = -1

    companion object {
        /**
         * Fallback for the required and current amounts when the fragment has no arguments at all.
         */
        const val DEFAULT_FLAG = 0

        /** The dialog for a cost of [required] points against a balance of [current], opened from [source]. */
        fun createInsufficientDialog(required: Long, current: Long, source: String): PointInsufficientDialog =
            PointInsufficientDialog().apply {
                // These keys must match the reads in onViewCreated and getSource.
                arguments = Bundle().apply {
                    putLong("required", required)
                    putLong("current", current)
                    putString("source", source)
                }
            }

        /**
         * Returns the height the whole content would take with a list listHeight pixels tall; with
         * 0 it gives the height of everything but the list. It sets the list height, measures the
         * root at an exact width (its laid-out width, or the screen width before the first layout)
         * with unbounded height, then restores the previous list height.
         */
        private fun PointInsufficientDialog.measureContentHeight(
            slideBinding: SlideLayoutBinding,
            listHeight: Int,
        ): Int {
            val root = slideBinding.constraintRoot
            val recycler = slideBinding.frame
            val previousHeight = recycler.layoutParams.height
            val params = recycler.layoutParams
            params.height = listHeight
            recycler.layoutParams = params
            val widthSpec = View.MeasureSpec.makeMeasureSpec(
                root.width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels,
                View.MeasureSpec.EXACTLY,
            )
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            root.measure(widthSpec, heightSpec)
            val measuredHeight = root.measuredHeight
            val revertParams = recycler.layoutParams
            revertParams.height = previousHeight
            recycler.layoutParams = revertParams
            return measuredHeight
        }

        /**
         * Stretches the dialog window to the full screen so the sheet sets the visible height;
         * does nothing if the dialog, the Material bottom-sheet view or its coordinator params are
         * missing.
         */
        private fun resizeBottomSheet(dialog: BottomSheetDialog?) {
            val dialogInstance = dialog ?: return
            dialogInstance.window?.apply {
                setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
            }
            val sheet = dialogInstance.findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            ) ?: return
            val layoutParams =
                sheet.layoutParams as? CoordinatorLayout.LayoutParams ?: return
            // 重新赋值以触发布局刷新
            sheet.layoutParams = layoutParams
        }

        /**
         * Example: a 2400px screen gives maxSheetHeight 1920. Three rows of 200px with 12dp gaps
         * (36px at density 1.5) give 636. If the rest of the content measures 500px, the list may
         * take up to 1420, so it gets 636 and the sheet about 1136. Returns early without binding,
         * dialog or sheet view.
         */
        private fun PointInsufficientDialog.adjustSheet(dialog: BottomSheetDialog?) {
            val slideBinding = binding ?: return
            val dialogInstance = dialog ?: return
            val sheet =
                dialogInstance.findViewById<FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet,
                ) ?: return

            val screenHeight = resources.displayMetrics.heightPixels
            // The floor of 1 keeps the cap positive for the clamps below.
            val maxSheetHeight = (screenHeight * 4 / 5).coerceAtLeast(1)

            val recycler = slideBinding.frame
            val items = skuAdapter.items
            // 逐项绑定并测量，累加得到列表内容高度
            val contentHeight = if (items.isEmpty()) {
                0
            } else {
                // Before the list is laid out its width is 0, so the row width falls back to the
                // screen width minus 30dp.
                val recyclerWidth = recycler.width.takeIf { it > 0 }
                    ?: (recycler.resources.displayMetrics.widthPixels.minus(30.dp))
                val widthSpec = View.MeasureSpec.makeMeasureSpec(
                    recyclerWidth,
                    View.MeasureSpec.EXACTLY,
                )
                val unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                val itemCount = items.size
                var total = 0
                for (position in 0 until itemCount) {
                    // Each row is bound on a fresh holder that is never attached, so measuring
                    // leaves the shown rows alone.
                    val holder = skuAdapter.onCreateViewHolder(recycler as ViewGroup, skuAdapter.getItemViewType(position))
                    skuAdapter.bindProduct(holder, position)
                    holder.itemView.measure(widthSpec, unspecifiedSpec)
                    total += holder.itemView.measuredHeight
                }
                // n rows have n-1 gaps of 12dp; a single row adds none.
                total + if (items.size > 1) (items.size - 1) * 12.dp else 0
            }
            val availableListHeight =
                (maxSheetHeight - measureContentHeight(slideBinding, 0)).coerceAtLeast(0)
            val targetListHeight = contentHeight.coerceAtMost(availableListHeight)
            val recyclerParams = recycler.layoutParams
            recyclerParams.height = targetListHeight
            recycler.layoutParams = recyclerParams

            // Measured again with the clamped list height, then kept between 1 and maxSheetHeight.
            val totalHeight =
                measureContentHeight(slideBinding, targetListHeight).coerceAtMost(maxSheetHeight).coerceAtLeast(1)

            resizeBottomSheet(dialogInstance)

            // The root wraps its content so the sheet height set below decides what is visible.
            slideBinding.constraintRoot.layoutParams =
                slideBinding.constraintRoot.layoutParams.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }

            val layoutParams = sheet.layoutParams
            layoutParams.height = totalHeight
            sheet.layoutParams = layoutParams

            // peekHeight equals the sheet height and dragging is off, so the sheet opens fully
            // expanded at the measured height and the user cannot drag it down.
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.maxHeight = maxSheetHeight
            behavior.peekHeight = totalHeight
            behavior.isFitToContents = true
            behavior.skipCollapsed = false
            behavior.isDraggable = false
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            sheet.requestLayout()
        }

        /** Shows the selected pack's button text. */
        fun refreshSkuViews(dialog: PointInsufficientDialog) = dialog.updateButtonText()

        /** Shows the pay channels of [product]. */
        fun showProductInfo(dialog: PointInsufficientDialog, product: ProductEntity) = dialog.bindPayChannels(product)

        /**
         * Parses the selected pack's sku external JSON into ProductExternalInfo and shows btnText;
         * a missing item, sku, external text or parse result leaves the text as it was.
         */
        private fun PointInsufficientDialog.updateButtonText() {
            val item =
                skuAdapter.items.getOrNull(skuAdapter.selectedPosition)
            val product = item ?: return
            val sku =
                product.sku ?: return
            val external =
                sku.external ?: return
            val extra =
                ProductExternalInfo::class.java.fromJsonClass(
                    external,
                ) ?: return

            binding?.let { slideBinding ->
                slideBinding.subtitle.text = extra.btnText
            }
        }

        /**
         * card is shown for channel 1 and actions for channel 0. With no pick yet, the pack's own
         * payChannel is replaced by each supported channel whose pay SKU extras have
         * payChannelSelected == 1. The last flagged channel wins, so with [0, 1] both flagged, 1
         * is chosen.
         */
        private fun PointInsufficientDialog.bindPayChannels(
            product: ProductEntity,
        ) {
            val chargeSku =
                product.sku
            val supportedChannels =
                product.supportPayChannel()
            val slideBinding = binding ?: return

            slideBinding.card.visibility =
                if (supportedChannels.contains(1)) View.VISIBLE else View.GONE
            slideBinding.actions.visibility =
                if (supportedChannels.contains(0)) View.VISIBLE else View.GONE
            // While content is hidden, selectPayChannel returns early, so both selections are
            // cleared here instead.
            if (slideBinding.content.visibility != View.VISIBLE) {
                slideBinding.card.isSelected = false
                slideBinding.actions.isSelected = false
            }

            val target =
                if (selectedPayChannel == -1) {
                    var resolved = chargeSku.payChannel
                    val supported2 =
                        product.supportPayChannel()
                    for (channel in supported2) {
                        val paySku =
                            product.getPaySku(channel)
                        val external = paySku?.external
                        if (external != null) {
                            val extra =
                                ProductExternalInfo::class.java.fromJsonClass(
                                    external,
                                )
                            if (extra?.payChannelSelected == 1) {
                                resolved = channel
                            }
                        }
                    }
                    resolved
                } else {
                    selectedPayChannel
                }
            selectPayChannel(target)
        }
    }

    override fun getTheme(): Int = R.style.BottomSheetDialog

    /**
     * An empty string when the argument is missing; analytics then reports that.
     */
    private fun getSource(): String {
        return arguments?.getString("source").orEmpty()
    }


    /**
     * Selects exactly one of the two channel views: 0 selects actions, and any other value,
     * including -1, selects card. Skipped while content is hidden; with no binding the null-safe
     * calls do nothing.
     */
    private fun selectPayChannel(channel: Int) {
        val slideBinding = binding
        if (slideBinding != null && slideBinding.content.visibility != View.VISIBLE) {
            return
        }
        if (channel == 0) {
            binding?.card?.isSelected = false
            binding?.actions?.isSelected = true
        } else {
            binding?.card?.isSelected = true
            binding?.actions?.isSelected = false
        }
    }

    /**
     * The show listener sizes the sheet again once the dialog is on screen, after onStart has
     * already sized it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as? BottomSheetDialog)?.setOnShowListener {
            adjustSheet(dialog as? BottomSheetDialog)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_point_insufficient, container, false)
        // 依次查找子视图，缺失时记录对应 id 用于异常信息
        var missingId = R.id.aliChannelArea
        run {
            val aliChannelArea =
                ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.aliCheck
            val aliCheck =
                ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.aliPay
            val aliPay =
                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.btn_close
            val btnClose =
                ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.btn_pay
            val btnPay =
                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.iv_pay_arrow
            val ivPayArrow =
                ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.payChannelArea
            val payChannelArea =
                ViewBindings.findChildViewById<LinearLayoutCompat>(view, missingId) ?: return@run
            missingId = R.id.pay_click_area
            val payClickArea =
                ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.rv_skus
            val rvSkus =
                ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@run
            missingId = R.id.tv_balance
            val tvBalance =
                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.tv_protocol
            val tvProtocol =
                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.tv_tip
            val tvTip =
                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.weChatChannelArea
            val weChatChannelArea =
                ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.wechatCheck
            val wechatCheck =
                ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.wechatPay
            val wechatPay =
                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run

            // Reached only when all fifteen child views were found; the constructor takes the root
            // and then them in this order.
            val slideBinding = SlideLayoutBinding(
                view as ConstraintLayout,
                aliChannelArea,
                aliCheck,
                aliPay,
                btnClose,
                btnPay,
                ivPayArrow,
                payChannelArea,
                payClickArea,
                rvSkus,
                tvBalance,
                tvProtocol,
                tvTip,
                weChatChannelArea,
                wechatCheck,
                wechatPay,
            )
            binding = slideBinding
            // Children are clipped to the root's outline shape.
            slideBinding.constraintRoot.clipToOutline = true
            return slideBinding.constraintRoot
        }
        // Reached only through a return@run from a failed lookup, when missingId holds that view's
        // id.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        // Cleared before super, so helpers called from now on see null and return early.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Both events fire on every resume, not only when the dialog first shows.
        Analytics.trackEvent("points_pay_show")
        val source = getSource()
        Analytics.trackEventWithDefaults("points_payment_show", mapOf("source" to source))
    }

    override fun onStart() {
        super.onStart()
        // If the packs have not loaded yet, the item list is empty and the list gets height 0;
        // configureSheet runs the sizing again later.
        resizeBottomSheet(dialog as? BottomSheetDialog)
        adjustSheet(dialog as? BottomSheetDialog)
    }

    /** Set from the pay click until the pay SDK answers, so a second click starts no second payment. */
    var isPaying = false

    /** The binding under the name the pack loader uses. */
    val layout: SlideLayoutBinding? get() = binding

    /** Where the dialog was opened from (analytics). */
    val source: String
        /**
         * JvmName avoids a JVM signature clash between this getter and the private getSource
         * function.
         */
        @JvmName("sourceValue") get() = getSource()

    fun paySource(): String = getSource()

    /** Runs once points are bought: the action PointGuard handed over as [callback]. */
    val onPaySuccess: (() -> Unit)? get() = callback

    /** The pay channel the user picked (0 WeChat, 1 Alipay), -1 before any pick. */
    var mode: Int
        get() = selectedPayChannel
        set(value) { selectedPayChannel = value }

    /**
     * Changes only the views' selection; mode is not updated.
     */
    fun switchMode(channel: Int) = selectPayChannel(channel)

    /** Shows the selected pack's button text (after the packs are loaded). */
    fun updateSelection() = updateButtonText()

    /** Shows the pay channels of the selected pack. */
    fun bindSelected(product: ProductEntity) = bindPayChannels(product)

    /** Fits the sheet to the loaded SKU list again (posted once the list is filled). */
    fun configureSheet(dialog: BottomSheetDialog?) = adjustSheet(dialog)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getLong already returns 0 for a missing key; the fallback applies only when arguments is
        // null.
        val selectBalance =
            arguments?.getLong("required") ?: DEFAULT_FLAG.toLong()
        val currentBalance =
            arguments?.getLong("current") ?: DEFAULT_FLAG.toLong()
        // Points still missing, never below 0: required 500 and current 120 give 380, and a
        // balance above the cost gives 0. The pack loader receives this value.
        val requiredingotEssential = (selectBalance - currentBalance).coerceAtLeast(0L)
        (binding?.action as? TextView)?.let { textView ->
            val text = getString(
                R.string.str_point_insufficient_balance_line,
                "●",
                NumberFormatUtils.format(
                    "${arguments?.getLong("current") ?: DEFAULT_FLAG.toLong()}",
                ),
            )
            val spannable = SpannableString(text)
            // The marker character passed as a format argument is covered by a 21dp points icon as
            // an ImageSpan; if the format string leaves it out, the text stays plain.
            val pointIconIndex = text.indexOf("●")
            if (pointIconIndex >= 0) {
                val pointIcon = ContextCompat.getDrawable(
                    textView.context,
                    R.drawable.icon_home_integral_img,
                )?.apply {
                    setBounds(0, 0, 21.dp, 21.dp)
                }
                pointIcon?.let {
                    spannable.setSpan(
                        ImageSpan(it, ImageSpan.ALIGN_BOTTOM),
                        pointIconIndex,
                        pointIconIndex + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }
            }
            textView.text = spannable
        }

        (binding?.footer as? TextView)?.text = getString(R.string.str_point_insufficient_member_discount_tip)
        // dismissAllowingStateLoss lets the close click work even after the fragment state was
        // saved.
        binding?.icon?.setDebouncedClickListener {
            dismissAllowingStateLoss()
        }

        // The adapter's callback, given a pack, refreshes the button text and channel views for
        // that pack.
        skuAdapter = SkuAdapter { product ->
            updateButtonText()
            bindPayChannels(product)
        }
        (binding?.frame as? RecyclerView)?.apply {
            layoutManager = LinearLayoutManager(context)
            // Removing every earlier decoration leaves the list with exactly one divider
            // decoration.
            while (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            val background = ThemedDrawableBuilder(requireContext()).apply {
                cornerRadius = 12.dp
                setBackgroundColor(R.color.transparent)
            }
            addItemDecoration(
                ListDividerDecoration(
                    background
                )
            )
            adapter = skuAdapter
        }
        (binding?.list as? TextView)?.let { textView ->
            val text = getString(R.string.str_charge_agreement)
            val spannable = SpannableString(text)
            // A string's index of itself is 0, so the span covers the whole agreement text.
            val start = text.indexOf(text)
            val color = ContextCompat.getColor(textView.context, R.color.color_FF464749)
            spannable.setSpan(
                PointStatementClickListener(this, color, 1),
                start,
                start + text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = spannable
            // A transparent highlight hides the tap background, and LinkMovementMethod passes taps
            // on the text to its clickable spans.
            textView.highlightColor = ContextCompat.getColor(textView.context, R.color.transparent)
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
        // The pay area pays for the selected pack; actions selects channel 0.
        binding?.panel?.setDebouncedClickListener { PointDialogLambda(this, 2)(it) }
        // Both channel views set the selection directly; neither writes mode.
        binding?.card?.setDebouncedClickListener {
            selectPayChannel(1)
        }
        binding?.actions?.setDebouncedClickListener {
            selectPayChannel(0)
        }

        // Loads the points packs, keeping those that cover the missing points.
        viewLifecycleOwner.lifecycleScope.launch { SkuListLoadCoroutine(this@PointInsufficientDialog, requiredingotEssential)(this) }
        // Binds the selected pack if there is one; while the list is still empty, getOrNull yields
        // null and both calls leave the views unchanged.
        viewLifecycleOwner.lifecycleScope.launch {
            updateButtonText()
            skuAdapter.items.getOrNull(skuAdapter.selectedPosition)?.let { product ->
                bindPayChannels(product)
            }
        }
    }
}
