package com.base.subscribe.module.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.SubInitManager
import com.base.subscribe.UserManager
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.dialog.LoadDialog
import com.base.subscribe.dialog.SubNetErrorDialog
import com.base.subscribe.manager.SkuDataHolder
import com.base.subscribe.module.login.ALiLoginActivity
import com.base.subscribe.module.product.dialog.ForeverVipBuySuccessDialog
import com.base.subscribe.module.product.dialog.MemberNoticeDialog
import com.base.subscribe.module.web.WebClientActivity
import com.base.subscribe.report.SubXhReport
import com.base.subscribe.utils.rxLaunch
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku
import unnamed.FragmentSingleProductBinding
import unnamed.Logger2
import unnamed.PayChannelConfigHolder
import unnamed.PayResultCallback
import unnamed.ProductClickListener2
import unnamed.ProductLoadCallback
import unnamed.SingleProductLambda
import unnamed.SubscribeClickListener
import unnamed.UserInfoCallback

/**
 * 单商品页面：拉取 single 商品（page4），勾选协议后支付。
 */
class SingleProductFragment : Fragment() {

    var mSource = ""
    var mBinding: FragmentSingleProductBinding? = null
    var mProduct: ProductEntity? = null

    private val mLoadDialog by lazy { SingleProductLambda(this, 0).invoke() as LoadDialog }
    private var mNetErrorDialog: SubNetErrorDialog? = null
    private var loginResult: ActivityResultLauncher<Intent>? = null

    companion object {
        private const val TAG = "SingleProductFragment"

        fun newInstance(args: Bundle?): SingleProductFragment = SingleProductFragment().apply { arguments = args }

        /** The pay button. */
        @JvmStatic
        fun onPrimaryClick(fragment: SingleProductFragment, view: View) {
            SubXhReport.payClick()
            fragment.goPay()
        }

        /** The agreement check mark toggles. */
        @JvmStatic
        fun onSecondaryClick(fragment: SingleProductFragment, view: View) {
            view.isSelected = !view.isSelected
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSource = arguments?.getString("source") ?: ""
        // A RESULT_OK login resumes the payment the user started.
        loginResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) goPay()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSingleProductBinding.inflate(inflater, container, false)
        mBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SubXhReport.payShow()
        mBinding?.run {
            ivBack.setOnClickListener { onBackPress() }
            tvPay.setOnClickListener(ProductClickListener2(this@SingleProductFragment, 0))
            ivCheck.setOnClickListener(ProductClickListener2(this@SingleProductFragment, 1))
            setProtocolText(tvProtocol)
        }
        initData(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideLoading()
        mNetErrorDialog?.dismiss()
        mNetErrorDialog = null
        mBinding = null
    }

    /** Loads the page's single product; the callbacks show it or the net error dialog. */
    fun initData(isRetry: Boolean) {
        Logger2.log(TAG, "initData() source = $mSource, isRetry = $isRetry")
        showLoading()
        lifecycleScope.rxLaunch<List<Sku>, ProductEntity> {
            suspendLambda = {
                val page = PaySdkManager.PAGE_SINGLE
                val config = PayChannelConfigHolder.config
                val netList = PaySdk.querySkus(page, autoQueryThirdSku = PaySdkManager.isNeedQueryThirdSku(config.supportPayChanelList))
                SkuDataHolder.saveLocalDataList(page, netList)
                SkuDataHolder.findSingleSku(page, netList, config)
            }
            firstLambda = { product ->
                mProduct = product
                ProductLoadCallback(this@SingleProductFragment, 0).invoke(product)
            }
            secondLambda = ProductLoadCallback(this@SingleProductFragment)
        }
    }

    /** Shows the loaded product. */
    fun setView() {
        val product = mProduct ?: return
        val binding = mBinding ?: return
        binding.tvTitle.text = product.sku.name
        binding.tvDesc.text = product.sku.detail.orEmpty()
        PaySdkManager.getShowPrice(product.sku) { binding.tvPrice.text = "¥$it" }
    }

    /** Pays once the agreement is checked; otherwise the member notice asks first. */
    fun goPay() {
        val product = mProduct ?: return
        val activity = activity ?: return
        val binding = mBinding ?: return
        if (!binding.ivCheck.isSelected) {
            MemberNoticeDialog(activity, product) { SingleProductLambda(this, 1).invoke() }.show()
            return
        }
        if (SubInitManager.isForceLoginPay && SubInitManager.initListener?.isLogin() != true) {
            loginResult?.launch(Intent(activity, ALiLoginActivity::class.java))
            return
        }
        val channel = product.supportPayChannel().firstOrNull() ?: product.sku.payChannel
        val sku = product.getPaySku(channel) ?: product.sku
        PaySdk.pay(activity, sku, null, null, { _ ->
            SubXhReport.paySuccess(sku.payChannel)
            showLoading()
            UserManager.fetchUserInfo(UserInfoCallback(this, sku))
        }, PayResultCallback(this))
    }

    fun showSuccessDialog(sku: Sku) {
        if (!isAdded) return
        if (PaySdkManager.isForeverVipSku(sku)) {
            ForeverVipBuySuccessDialog.newInstance().showDialog(childFragmentManager) { activity?.finish() }
        } else {
            activity?.finish()
        }
    }

    fun showLoading() {
        if (activity?.isFinishing == false && !mLoadDialog.isShowing) mLoadDialog.show()
    }

    fun hideLoading() {
        if (mLoadDialog.isShowing) mLoadDialog.dismiss()
    }

    fun showNetErrorDialog() {
        val activity = activity ?: return
        if (activity.isFinishing || mNetErrorDialog?.isShowing == true) return
        mNetErrorDialog = SubNetErrorDialog(activity) { SingleProductLambda(this, 2).invoke() }.also { it.show() }
    }

    fun onBackPress() {
        SingleProductLambda(this, 3).invoke()
    }

    fun clickServiceProtocol() = openVipServiceProtocol()

    fun clickRenewProtocol() = openRenewalProtocol()

    private fun setProtocolText(view: android.widget.TextView) {
        val service = "《${getString(R.string.string_protocol_vip_service)}》"
        val renewal = "《${getString(R.string.string_protocol_renewal)}》"
        val text = getString(R.string.str_login_protocol, service, renewal)
        val spannable = SpannableString(text)
        spannable.setSpan(SubscribeClickListener(this, 1), text.indexOf(service), text.indexOf(service) + service.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(SubscribeClickListener(this, 0), text.lastIndexOf(renewal), text.lastIndexOf(renewal) + renewal.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = spannable
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}

/** Opens the VIP service agreement; the single- and multi-product pages share it. */
internal fun Fragment.openVipServiceProtocol() {
    val context = context ?: return
    WebClientActivity.start(context, getString(R.string.vip_agreement_url), getString(R.string.string_protocol_vip_service))
}

/** Opens the renewal protocol, whose address comes from the subscribe theme, as in MemberNoticeDialog. */
internal fun Fragment.openRenewalProtocol() {
    val context = context ?: return
    val ta = context.theme.obtainStyledAttributes(R.style.MemberNoticeDialog, R.styleable.ProtocolDialogTheme)
    val url = ta.getString(R.styleable.ProtocolDialogTheme_vipRenewalProtocol) ?: ""
    ta.recycle()
    WebClientActivity.start(context, url, getString(R.string.string_protocol_renewal))
}
