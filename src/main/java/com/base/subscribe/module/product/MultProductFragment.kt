package com.base.subscribe.module.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.SubCallback
import com.base.subscribe.SubInitManager
import com.base.subscribe.UserManager
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.dialog.BaseSubDialog
import com.base.subscribe.dialog.LoadDialog
import com.base.subscribe.module.login.ALiLoginActivity
import com.base.subscribe.module.product.adapter.ProductAdapter
import com.base.subscribe.module.product.dialog.ForeverVipBuySuccessDialog
import com.base.subscribe.module.product.dialog.MemberNoticeDialog
import com.base.subscribe.report.SubXhReport
import com.base.subscribe.utils.MyCountDownTimer
import com.tools.pay.PaySdk
import kotlinx.coroutines.launch
import unnamed.AutoRenewalSpan
import unnamed.FragmentMultProductBinding
import unnamed.LoadFinished
import unnamed.Logger2
import unnamed.MultProductClickListener
import unnamed.PayFailureHandler
import unnamed.PaySuccessHandler
import unnamed.PaySuccessLambda
import unnamed.ProductClickHandler
import unnamed.ProductClickListener
import unnamed.ProductFragmentLambda
import unnamed.ProductSelected
import unnamed.ProductSelectionLambda
import unnamed.ProductTimerCallback
import unnamed.ProductsLoaded
import unnamed.SkuLogger

/**
 * 多商品页面：拉取 multiple 商品（page1），选中一个商品，勾选协议后按所选渠道支付。
 * The close icon shows only after a 3 s countdown; closing before a payment reports a cancel.
 */
class MultProductFragment : Fragment() {

    lateinit var viewBinding: FragmentMultProductBinding
    val viewModel: MultProductViewModel by viewModels()
    val productAdapter = ProductAdapter()

    var subCallback: SubCallback? = null
    var mSource = ""

    /** The page's exit (retention) dialog, when the host gives one; back shows it before closing. */
    var mExitDialog: BaseSubDialog? = null

    /** The channel the selected product is paid through. */
    var currentSelectedPayChanel = 1

    @JvmField
    var mIsCanClose = false

    @JvmField
    var isShowCloseIcon = true

    private var mLoadDialog: LoadDialog? = null
    private var mCloseTimer: MyCountDownTimer? = null
    private var loginResult: ActivityResultLauncher<Intent>? = null
    private var loginProduct: ProductEntity? = null

    companion object {
        private const val TAG = "MultProductFragment"
        private const val CLOSE_TIME = 3000L

        fun newInstance(args: Bundle?): MultProductFragment = MultProductFragment().apply { arguments = args }

        /** The close icon: closes once the countdown has ended. */
        @JvmStatic
        fun onFirstViewClick(fragment: MultProductFragment, view: View) {
            fragment.onBackPress()
        }

        /** The pay button. */
        @JvmStatic
        fun onSecondViewClick(fragment: MultProductFragment, view: View) {
            val product = fragment.viewModel.findSelectedProduct() ?: return
            fragment.clickPay(product)
        }

        /** The retry text shown after a failed load. */
        @JvmStatic
        fun onThirdViewClick(fragment: MultProductFragment, view: View) {
            ProductFragmentLambda(fragment, 0).invoke()
        }

        /** The agreement box: the box toggles itself, the page only notes the new state. */
        @JvmStatic
        fun onFourthViewClick(fragment: MultProductFragment, view: View) {
            Logger2.log(TAG, "agreement checked = ${fragment.viewBinding.cbAgreement.isChecked}")
        }

        /** A RESULT_OK login resumes the payment the user started. */
        @JvmStatic
        fun handleLauncherResult(fragment: MultProductFragment, result: ActivityResult) {
            if (result.resultCode != Activity.RESULT_OK) return
            val product = fragment.loginProduct ?: return
            fragment.loginProduct = null
            fragment.handlePay(product, fragment.currentSelectedPayChanel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSource = arguments?.getString("source") ?: ""
        isShowCloseIcon = arguments?.getBoolean("isShowCloseIcon", true) ?: true
        loginResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleLauncherResult(this, it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentMultProductBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SubXhReport.payShow()
        productAdapter.onItemClick = ProductClickHandler(this)
        productAdapter.onItemSelected = ProductSelectionLambda(this)
        viewBinding.run {
            rvProduct.adapter = productAdapter
            closeIcon.setOnClickListener(ProductClickListener(this@MultProductFragment, 0))
            tvPay.setOnClickListener(ProductClickListener(this@MultProductFragment, 1))
            tvRetry.setOnClickListener(ProductClickListener(this@MultProductFragment, 2))
            cbAgreement.setOnClickListener(ProductClickListener(this@MultProductFragment, 3))
        }
        setProtocolText(null)
        // The page can be closed only after the countdown.
        mCloseTimer = MyCountDownTimer(CLOSE_TIME).also { it.start(ProductTimerCallback(this)) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.actionFlow.collect { onAction(it) }
            }
        }
        // The view model outlives a recreated view: its products are shown again from the held
        // state instead of being fetched (and added) a second time.
        if (viewModel.products.isEmpty()) {
            showLoading()
            viewModel.fetchProduct(mSource, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mCloseTimer?.cancel()
        mCloseTimer = null
        hideLoading()
    }

    private fun onAction(action: Any?) {
        when (action) {
            is LoadFinished -> {
                hideLoading()
                viewBinding.tvRetry.visibility = if (action.error) View.VISIBLE else View.GONE
            }
            is ProductSelected -> action.product?.let { parseSelectedProduct(it) }
            is ProductsLoaded -> {
                val products = viewModel.products
                viewBinding.rvProduct.layoutManager = getProductLayoutManager(products)
                productAdapter.setProductData(products)
                productAdapter.notifyDataSetChanged()
            }
        }
    }

    /** Up to three products share one row; more wrap onto the next rows. */
    fun getProductLayoutManager(products: List<ProductEntity>): RecyclerView.LayoutManager =
        GridLayoutManager(requireContext(), products.size.coerceIn(1, 3))

    /** Takes the product as the one to pay: its first supported channel, and its protocol line. */
    fun parseSelectedProduct(product: ProductEntity) {
        currentSelectedPayChanel = product.supportPayChannel().firstOrNull() ?: product.sku.payChannel
        PaySdkManager.getSkuTag(product.sku, SkuLogger)
        setProtocolText(product)
    }

    /** Pays once the agreement is checked; otherwise the auto-renewal notice asks first. */
    fun clickPay(product: ProductEntity) {
        SubXhReport.payClick()
        if (!viewBinding.cbAgreement.isChecked) {
            showAutoRenewalNoticeDialog()
            return
        }
        handlePay(product, currentSelectedPayChanel)
    }

    /**
     * Pays the product's sku for the channel. Under forced-login pay a login comes first and a
     * RESULT_OK resumes this payment. A paid order is checked against the user's VIP state.
     */
    fun handlePay(product: ProductEntity, payChannel: Int) {
        val activity = activity ?: return
        if (SubInitManager.isForceLoginPay && SubInitManager.initListener?.isLogin() != true) {
            loginProduct = product
            loginResult?.launch(Intent(activity, ALiLoginActivity::class.java))
            return
        }
        val sku = product.getPaySku(payChannel) ?: product.sku
        Logger2.log(TAG, "handlePay() sku = ${sku.id}, payChannel = $payChannel")
        PaySdk.pay(activity, sku, null, null, { _ ->
            // Paid: the user is queried again, and only a VIP answer counts as success.
            UserManager.fetchUserInfo(PaySuccessHandler(payChannel, product, this, sku))
        }) { failedSku, code, msg ->
            PayFailureHandler(payChannel, product, this, sku).invoke(failedSku, code, msg)
        }
    }

    /** A forever-VIP purchase gets its own success dialog; either way the page then closes. */
    fun showBuySuccessDialog(product: ProductEntity) {
        if (!isAdded) return
        if (product.isForeverVip) {
            ForeverVipBuySuccessDialog.newInstance().showDialog(childFragmentManager, PaySuccessLambda(this, product, 0))
        } else {
            PaySuccessLambda(this, product, 1).invoke()
        }
    }

    /** The notice of the selected product's auto-renewal; agreeing to it ticks the box and pays. */
    fun showAutoRenewalNoticeDialog() {
        val activity = activity ?: return
        val product = viewModel.findSelectedProduct() ?: return
        MemberNoticeDialog(activity, product, PaySuccessLambda(this, product, 2)).show()
    }

    fun clickProService() = openVipServiceProtocol()

    fun clickproRenewal() = openRenewalProtocol()

    /** Back closes only after the countdown: the exit dialog first when there is one, else a cancel. */
    fun onBackPress() {
        if (!mIsCanClose) return
        val exitDialog = mExitDialog
        if (exitDialog != null && !exitDialog.isShowing) {
            // Without an exit product to offer, the dialog closes the page instead.
            exitDialog.showDialog(childFragmentManager, ProductFragmentLambda(this, 1))
            return
        }
        ProductFragmentLambda(this, 1).invoke()
    }

    fun showLoading() {
        val activity = activity ?: return
        if (activity.isFinishing) return
        val dialog = mLoadDialog ?: LoadDialog(activity).also { mLoadDialog = it }
        if (!dialog.isShowing) dialog.show()
    }

    fun hideLoading() {
        mLoadDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /** The agreement line, with the auto-renewal notice link for a subscription product. */
    private fun setProtocolText(product: ProductEntity?) {
        val service = "《${getString(R.string.string_protocol_vip_service)}》"
        val renewal = "《${getString(R.string.string_protocol_renewal)}》"
        val text = SpannableStringBuilder(getString(R.string.str_login_protocol, service, renewal))
        val serviceStart = text.indexOf(service)
        val renewalStart = text.lastIndexOf(renewal)
        text.setSpan(MultProductClickListener(this, 0, 0), serviceStart, serviceStart + service.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(MultProductClickListener(this, 0, 1), renewalStart, renewalStart + renewal.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (product?.isSubProduct == true) {
            val notice = getString(R.string.str_renewal_protocol_new_title_sub)
            text.append(' ')
            val noticeStart = text.length
            text.append(notice)
            text.setSpan(AutoRenewalSpan(this), noticeStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        viewBinding.tvProtocol.text = text
        viewBinding.tvProtocol.movementMethod = LinkMovementMethod.getInstance()
    }
}
