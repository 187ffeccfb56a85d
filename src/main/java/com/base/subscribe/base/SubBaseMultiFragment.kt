/*
 * Drives a multi-product purchase page inside a Fragment. It loads products, shows them in a
 * RecyclerView whose layout follows the item count, and keeps the renewal notice and pay-button
 * text in step with the selected product. onViewCreated binds the views, starts fetchProduct on
 * lifecycleScope and re-binds dialogs that the child FragmentManager kept across recreation. A pay
 * click goes through clickPay, which checks the login state and the agreement check boxes and then
 * calls handlePay, onLogin or the renewal protocol dialog. The back icon stays locked until a
 * countdown ends or the fetch fails, and each cached dialog field is cleared by its own dismiss
 * listener only while it still points at that dialog.
 */
package com.base.subscribe.base

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.SubInitManager
import com.base.subscribe.UserManager
import com.base.subscribe.base.adapter.SubBaseProductAdapter
import com.base.subscribe.base.dialog.SubBaseRetainDialog
import com.base.subscribe.bean.CheckBoxConfig
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.SkuDataHolder
import com.base.subscribe.report.SubXhReport
import com.base.subscribe.utils.AmountUtil
import com.base.subscribe.utils.MyCountDownTimer
import com.base.subscribe.utils.rxLaunch
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku
import com.tools.pay.utils.ToastUtils
import unnamed.LottieTextDelegate
import unnamed.CommonUtils
import unnamed.DisplayUtils
import unnamed.DividerDecorationConfig
import unnamed.FontProvider
import unnamed.GridSpacingDecoration
import unnamed.ListDividerDecoration2
import unnamed.Logger2
import unnamed.ViewClickBinder

/**
 * @description ：多商品页面基类
 */
abstract class SubBaseMultiFragment : Fragment() {
    /**
     * This class never assigns it; fetchProduct only writes it to a debug log.
     */
    var mSource = ""

    /**
     * Backing list for the page. Fetch results are appended with addAll, the adapter's
     * countdown-removal callback replaces its contents, and its size decides which layout manager
     * is used.
     */
    val mProducts: MutableList<ProductEntity> = mutableListOf()

    /**
     * Starts at CLOSE_TIME (3000 ms). handleExitTask and startCloseTimer treat 0 or less as
     * closable at once, but the countdown itself is built from CLOSE_TIME, not from this field.
     */
    var closeDownTime = CLOSE_TIME

    /**
     * Set by bindExitRetainDialog and reset to null by that dialog's dismiss listener.
     */
    var mExitRetainDialog: SubBaseRetainDialog? = null

    /**
     * Set by onPaySuccess or restoreDialogs and cleared by the success dialog's dismiss listener.
     */
    var mPaySuccessDialog: SubBasePaySuccessDialog? = null

    var mProtocolDialog: SubBaseProtocolDialog? = null

    /**
     * Created once in preInitRecyclerView and reused across view recreation. Its mSelectProduct is
     * where the current selection is read.
     */
    var mSubAdapter: SubBaseProductAdapter? = null

    /**
     * Initial value until onViewCreated ends with setCheckBoxConfig(createCheckBoxConfig()). While
     * the list is empty, isAllCheckBoxChecked returns false.
     */
    private var checkBoxConfig: CheckBoxConfig = CheckBoxConfig(
        isNeedCheckOnPayButtonClick = true,
        isOnceSkuCheckBoxShow = false,
        checkBoxList = emptyList()
    )

    /**
     * Set to true when the countdown finishes, when closeDownTime is not positive at timer start,
     * or when fetching fails. While it is false and closeDownTime is positive, handleExitTask
     * ignores exits.
     */
    private var mIsCanClose = false

    /**
     * Kept so onDestroy can cancel it.
     */
    private var mCloseTimer: MyCountDownTimer? = null

    /**
     * These views are used only through safe calls, so a layout may leave any of them out.
     */
    var mRenewalCheckBox: View? = null
    var mRenewalNotice: TextView? = null

    var mBackIcon: View? = null
    var mRecyclerView: RecyclerView? = null
    var mPayButton: View? = null
    var mPayButtonScript: View? = null
    var mBackCountDown: View? = null

    /**
     * Page key passed to PaySdk.querySkus and to every SkuDataHolder call in this class.
     */
    open fun onBindPage(): String = PaySdkManager.PAGE_MULTIPLE

    abstract fun payChanelConfig(): PayChanelConfig
    abstract fun getPayChannel(): Int

    open fun payCustomParam(): Map<String, Any>? = null

    /**
     * Passed as the sku predicate to each SkuDataHolder.mergeSkuList call in fetchProduct.
     */
    open fun filterProduct(sku: Sku): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reported before the view lookups, so it fires on every view creation, recreation
        // included.
        onPageShowEvent()
        mBackIcon = view.findViewById(R.id.sub_back)
        mBackCountDown = view.findViewById(R.id.sub_back_countDown)
        mRecyclerView = view.findViewById(R.id.sub_recyclerView)
        mRenewalNotice = view.findViewById(R.id.sub_renewal_notice)
        mPayButton = view.findViewById(R.id.sub_bt_pay)
        mPayButtonScript = view.findViewById(R.id.sub_bt_pay_script)
        mRenewalCheckBox = view.findViewById(R.id.sub_renewal_check_box)


        // The adapter is prepared before the fetch starts, because the fetch callbacks reach
        // notifyRecyclerView, which does nothing while mSubAdapter is null.
        preInitRecyclerView()
        fetchProduct()

        mBackIcon?.let {
            ViewClickBinder.onClick(it) {
                handleExitTask()
            }
        }
        mPayButton?.let {
            ViewClickBinder.onClick(it) {
                // Clicks are ignored until the adapter has a selected product.
                val productEntity = mSubAdapter?.mSelectProduct ?: return@onClick
                clickPay(productEntity)
            }
        }

        // Dialog fragments can survive recreation in childFragmentManager while this instance's
        // fields start empty. They are looked up here and given listeners bound to this instance.
        restoreDialogs()
        addBackListener()

        // Runs after mRenewalCheckBox is found, because the default createCheckBoxConfig puts that
        // view in the list.
        setCheckBoxConfig(createCheckBoxConfig())
    }

    private fun addBackListener() {
        // 在 Fragment 中拦截返回键
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleExitTask()
                }
            }
        )
    }

    private fun preInitRecyclerView() {
        mRecyclerView?.let { recyclerView ->
            if (mSubAdapter == null) {
                val adapter = createSubAdapter()
                adapter.isRemoveCountDownProduct = isRemoveCountdownProduct()
                // A selection first refreshes the renewal notice and the pay button, then notifies
                // the subclass.
                adapter.onSelectProductListener = { entity, position ->
                    updateProductInfo(entity)
                    onProductSelectChanged(entity, position)
                }
                // When the adapter drops an expired countdown product, mProducts is replaced with
                // the adapter's list. At 3 items or fewer, the layout manager is rebuilt and the
                // adapter is detached and reattached so the grid columns apply; for example, going
                // from 4 items to 3 turns the horizontal list into a 3-column grid.
                adapter.countDownRemoveItemListener = {
                    mProducts.clear()

                    val products = adapter.products
                    mProducts.addAll(products)

                    if (adapter.products.size <= ITEM_SIZE_THRESHOLD) {
                        setRecyclerViewLayoutManager()
                        mRecyclerView?.adapter = null
                        mRecyclerView?.adapter = adapter
                    }

                    onCountDownProductRemoved()
                }

                mSubAdapter = adapter
            }

            // Applied on every view creation, because a new RecyclerView has no layout manager.
            setRecyclerViewLayoutManager()
            recyclerView.adapter = mSubAdapter
        }

    }

    /**
     * 页面重建后找回已存在的弹框，并重新绑定监听
     */
    private fun restoreDialogs() {
        // 找回存在的成功弹框
        val successDialog = childFragmentManager.findFragmentByTag(PAY_SUCCESS_DIALOG_TAG) as? SubBasePaySuccessDialog
        // The restored success dialog again finishes the activity when dismissed, as in
        // onPaySuccess.
        if (successDialog != null) {
            Logger2.info(TAG, "重建后成功找回 SubSuccessDialog并重补监听")
            successDialog.setDismissListener {
                if (mPaySuccessDialog == successDialog) {
                    mPaySuccessDialog = null
                }
                activity?.finish()
            }
            mPaySuccessDialog = successDialog
        }

        // 找回存在的 Protocol 弹框
        val protocolDialog = childFragmentManager.findFragmentByTag(PROTOCOL_DIALOG_TAG) as? SubBaseProtocolDialog
        if (protocolDialog != null) {
            Logger2.info(TAG, "重建后成功找回 FragmentProtocolDialog并重补监听")
            // On confirm, every configured box is marked agreed and the selected product, if any,
            // goes straight to handlePay.
            protocolDialog.setOnConfirm {
                checkBoxConfig.checkBoxList.forEach { view ->
                    if (view is CheckBox) {
                        view.isChecked = true
                    } else {
                        view.isSelected = true
                    }
                }

                val selectedProduct = mSubAdapter?.mSelectProduct
                if (selectedProduct != null) {
                    handlePay(selectedProduct)
                }
            }
            protocolDialog.setDismissListener {
                if (mProtocolDialog == protocolDialog) {
                    mProtocolDialog = null
                }
            }
            mProtocolDialog = protocolDialog
        }


        // 找回存在的 ExitRetain 弹框
        val retainDialog = childFragmentManager.findFragmentByTag("SubBaseRetainDialog") as? SubBaseRetainDialog
        if (retainDialog != null) {
            Logger2.info(TAG, "重建后成功找回 SubBaseRetainDialog 并重补监听")
            bindExitRetainDialog(retainDialog)
        }
    }

    /**
     * Sets the layout manager for the current count, hands mProducts to the adapter, refreshes the
     * pay area for the adapter's selected product if there is one, and redraws the whole list.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun notifyRecyclerView() {
        mSubAdapter?.let {
            setRecyclerViewLayoutManager()

            it.setProductData(mProducts)
            it.mSelectProduct?.let { entity -> updateProductInfo(entity) }
            it.notifyDataSetChanged()
        }
    }

    /**
     * 是否优先使用本地缓存的商品数据
     */
    open val isUseLocalData = false

    /**
     * 拉取商品
     */
    fun fetchProduct() {
        // Runs on lifecycleScope. suspendLambda produces the product list, firstLambda receives it
        // (null means no products) and secondLambda receives an error; every path ends in
        // fetchDataSuccess or fetchDataFailed.
        lifecycleScope.rxLaunch<List<Sku>, List<ProductEntity>> {
            suspendLambda = suspendLambda@{
                Logger2.debug(TAG, "mSource = $mSource")
                //第一步：获取商品列表。本地缓存有走本地缓存，没有走网络请求
                var isAutoQueryThirdSku = PaySdkManager.isNeedQueryThirdSku(payChanelConfig().supportPayChanelList)
                Logger2.debug(TAG, "isAutoQueryThirdSku = $isAutoQueryThirdSku")

                var netList: List<Sku>?

                if (isUseLocalData && SkuDataHolder.isLocalMultiHadData(onBindPage())) {
                    Logger2.debug(TAG, "本地已经有数据了，不再网络请求")

                    netList = SkuDataHolder.getMultiProductList(onBindPage())
                } else {
                    netList = getSkuFromNet(isAutoQueryThirdSku)
                }
                Logger2.debug(TAG, "netList = $netList")

                // A null or empty list from either source falls back to the subclass's default
                // skus. If there are none, it returns null, so firstLambda calls fetchDataFailed.
                if (netList.isNullOrEmpty()) {
                    //如果网络请求失败，使用默认商品
                    val defaultProducts = getDefaultProducts()
                    if (defaultProducts.isNotEmpty()) {
                        Logger2.warn(TAG, "使用默认商品:$defaultProducts")
                        return@suspendLambda SkuDataHolder.mergeSkuList(onBindPage(), false, defaultProducts, payChanelConfig(), isRemoveCountdownProduct()) fetchProductTemp@{ sku ->
                            return@fetchProductTemp filterProduct(sku)
                        }
                    }
                    return@suspendLambda null
                }

                //支持查询三方商品时，检查是否存在 thirdSku 为 null 的商品，存在则再拉取一次
                if (isAutoQueryThirdSku) {
                    Logger2.warn(TAG, "需要进行检查3方 thirdSku ")

                    val logException: Sku? = netList.firstOrNull {
                        SkuDataHolder.isThirdSkuNull(it)
                    }

                    if (logException != null) {
                        Logger2.warn(TAG, "存在 3 方商品 [${logException.name},${logException.payChannel},${logException.thirdSkuId}] thirdSku 为 null，再次拉取一次商品")

                        Logger2.warn(TAG, "触发再次拉取商品")
                        netList = getSkuFromNet(true)
                        Logger2.warn(TAG, "再次拉取商品，结束")
                    }
                }

                // filterSkuList applies only to network or cached skus; the default-product paths
                // skip it.
                val realList = filterSkuList(netList)

                SkuDataHolder.mergeSkuList(onBindPage(), false, realList, payChanelConfig(), isRemoveCountdownProduct()) fetchProductCallback@{ sku ->
                    return@fetchProductCallback filterProduct(sku)
                }
            }

            // After appending, parseSelectProduct marks the first product when none is marked,
            // before the list is shown.
            firstLambda = { netToList ->
                if (netToList != null) {
                    mProducts.addAll(netToList)

                    Logger2.debug(TAG, "onResult() skuList = ${netToList.size}")
                    parseSelectProduct()
                    fetchDataSuccess()
                } else {
                    Logger2.debug(TAG, "onResult() skuList is null")
                    fetchDataFailed()
                }
            }

            //网络请求、缓存失败后，会走这里
            secondLambda = { err ->
                Logger2.warn(TAG, "fetchProduct 异常 = ${err.message.orEmpty()}")

                val defaultProducts = getDefaultProducts()
                if (defaultProducts.isNotEmpty()) {
                    // Same default-sku fallback as the empty-list case in suspendLambda, here used
                    // when loading reported an error.
                    val products = SkuDataHolder.mergeSkuList(onBindPage(), false, defaultProducts, payChanelConfig(), isRemoveCountdownProduct()) { sku ->
                        return@mergeSkuList filterProduct(sku)
                    }
                    mProducts.addAll(products)

                    Logger2.warn(TAG, "使用默认商品:$mProducts")

                    parseSelectProduct()
                    fetchDataSuccess()
                } else {
                    fetchDataFailed()
                }
            }
        }

        // The retain dialog is created and bound here if it is not cached, then asked to fetch its
        // own products next to the page fetch.
        obtainExitRetainDialog()?.fetchExitProduct()
    }

    /**
     * The same flag is given to the adapter and to every mergeSkuList call.
     */
    open fun isRemoveCountdownProduct(): Boolean = true

    /**
     * 网络请求时，需要对数据进行过滤
     */
    open fun filterSkuList(sku: List<Sku>): List<Sku> = sku

    /**
     * 网络请求，商品列表获取为空时，需要使用默认商品
     */
    open fun getDefaultProducts(): List<Sku> = mutableListOf()

    /**
     * 获取商品
     */
    suspend fun getSkuFromNet(isAutoQueryThirdSku: Boolean): List<Sku> {
        Logger2.debug(TAG, "getSkuFromNet() 多商品网络请求 ，是否需要 isAutoQueryThirdSku = $isAutoQueryThirdSku")

        // Each network result, an empty one included, is saved to SkuDataHolder under this page
        // key before it is returned.
        val sku = PaySdk.querySkus(onBindPage(), autoQueryThirdSku = isAutoQueryThirdSku)
        SkuDataHolder.saveLocalDataList(onBindPage(), sku)
        return sku
    }

    /**
     * Leaves at least one product marked selected. If none has isCurrentSelected, the first is
     * marked; for example, three unmarked products get index 0 selected. Lists that already have a
     * marked product are left unchanged, and an empty list is skipped.
     */
    fun parseSelectProduct() {
        if (mProducts.isNotEmpty()) {
            //获取当前被选中的
            val allSelectedList = mutableListOf<ProductEntity>()
            mProducts.forEach {
                if (it.isCurrentSelected) {
                    allSelectedList.add(it)
                }
            }

            if (allSelectedList.isNotEmpty()) {
                var subProduct: ProductEntity? = null
                //查找被选中的订阅商品
                allSelectedList.forEach {
                    val external = it.external
                    if (external != null && external.interval > 0) {
                        subProduct = it
                    }
                }

                if (subProduct == null) {
                    subProduct = allSelectedList[0]
                }
            } else {
                mProducts[0].isCurrentSelected = true
            }
        }
    }

    /**
     * Hook called after mProducts and the layout have been updated for a removed countdown
     * product.
     */
    open fun onCountDownProductRemoved() {}

    ////////其他api

    /**
     * 获取当前选中的商品
     */
    val curSelectedProduct: ProductEntity?
        get() = mSubAdapter?.mSelectProduct

    /**
     * 商品选择改变
     */
    abstract fun onProductSelectChanged(product: ProductEntity, position: Int)

    /**
     * Applies the product as the selected one again, e.g. after the checkbox config changed.
     */
    fun selectProduct(product: ProductEntity) {
        // The index comes from mProducts.indexOf, so a product that is not in the list is reported
        // with -1.
        updateProductInfo(product)
        onProductSelectChanged(product, mProducts.indexOf(product))
    }

    private fun updateProductInfo(bean: ProductEntity) {
        // Subscription products show the renewal box and a notice built from subscribePrice,
        // converted by AmountUtil.changeF2Y, together with the renewal period. Other products show
        // the box only when isOnceSkuCheckBoxShow is set, and the notice is made INVISIBLE so its
        // space is kept.
        if (bean.isSubProduct()) {
            //订阅商品显示
            mRenewalCheckBox?.setVisibility(View.VISIBLE)

            val renewalPrice = AmountUtil.changeF2Y(bean.sku.subscribePrice)
            mRenewalNotice?.setVisibility(View.VISIBLE)
            mRenewalNotice?.text = getRenewalNotice(renewalPrice, bean.getRenewalPeriod())
        } else {
            mRenewalCheckBox?.setVisibility(
                if (checkBoxConfig.isOnceSkuCheckBoxShow)
                    View.VISIBLE
                else
                    View.GONE
            )

            mRenewalNotice?.setVisibility(View.INVISIBLE)
        }

        val external = bean.external
        // The script label is shown only when external.btnTag has non-blank text.
        if (external != null) {
            val btnTag = external.btnTag
            if (!btnTag.isNullOrBlank()) {
                mPayButtonScript?.visibility = android.view.View.VISIBLE
                (mPayButtonScript as? TextView)?.let {
                    it.text = setDeleteLineText(btnTag)
                }
            } else {
                mPayButtonScript?.visibility = android.view.View.GONE
            }
        } else {
            mPayButtonScript?.visibility = android.view.View.GONE
        }

        // Null or blank btnText falls back to string_sub_at_once; any other text goes through
        // setDeleteLineText. For example, "  " gives the default string and "Buy" is passed to
        // setDeleteLineText.
        val btnText = external?.btnText
        val value = if (btnText.isNullOrBlank()) {
            if (btnText == null) {
                getString(R.string.string_sub_at_once)
            } else {
                if (btnText.trim().isEmpty()) {
                    getString(R.string.string_sub_at_once)
                } else {
                    setDeleteLineText(btnText)
                }
            }
        } else {
            setDeleteLineText(btnText)
        }

        val payButton = mPayButton
        // The pay button may be a TextView or a Lottie view. For Lottie, the text goes through a
        // text delegate with a bold default font, and any exception is dropped.
        when (payButton) {
            is TextView -> {
                payButton.text = value
            }
            is LottieAnimationView -> {
                // 静默处理所有可能的异常
                runCatching {
                    payButton.setFontAssetDelegate(
                        object : FontProvider() {
                            override fun fetchFont(fontFamily: String): Typeface = Typeface.DEFAULT_BOLD
                        }
                    )

                    val textDelegate = LottieTextDelegate(payButton)
                    textDelegate.setText(value.toString())
                    payButton.setTextDelegate(textDelegate)
                }
            }
            else -> {
                // 不处理
            }
        }
    }

    /**
     * 获取续费文案
     */
    open fun getRenewalNotice(renewalPrice: String, period: String): String? = getString(R.string.string_renewal_hint, renewalPrice, period)

    /**
     * Styling hook for button texts; returns the text unchanged by default.
     */
    open fun setDeleteLineText(sourceString: String): CharSequence = sourceString

    ///////操作按钮区域

    /**
     * 取消按钮的 handle
     */
    open fun handleExitTask() {
        // Nothing happens until closing is allowed. Then a retain dialog is shown with a callback
        // that finishes the activity, or, with no retain dialog, the activity finishes at once. A
        // retain dialog already in the FragmentManager blocks a second one.
        if (mIsCanClose || closeDownTime <= 0) {
            if (childFragmentManager.findFragmentByTag("SubBaseRetainDialog") != null) return

            val dialog = obtainExitRetainDialog()

            if (dialog != null) {
                dialog.showDialog(childFragmentManager) {
                    activity?.finish()
                }
            } else {
                activity?.finish()
            }
        }
    }

    /**
     * Returns the cached dialog, or creates one through the subclass and binds it, which also
     * caches it. When the subclass returns null, each call asks again.
     */
    private fun obtainExitRetainDialog(): SubBaseRetainDialog? = mExitRetainDialog ?: createExitRetainDialog()?.also { dialog -> bindExitRetainDialog(dialog) }

    /**
     * Logged in: subscription products, and one-time products when isOnceSkuCheckBoxShow is set,
     * need every box checked or the protocol dialog opens; other products pay at once. Logged out:
     * the same check applies when isNeedCheckOnPayButtonClick is true, but the passing case goes
     * to handleLogin; when it is false, login starts without checking. Example: logged out,
     * subscription, box unchecked, check on → protocol dialog.
     */
    fun clickPay(product: ProductEntity) {
        onPayClickEvent(product)

        val isAllCheckBoxChecked = isAllCheckBoxChecked()

        // With no initListener the result is null, which counts as not logged in.
        if (SubInitManager.initListener?.isLogin() == true) {
            //如果已经登陆了，直接调起支付
            if (product.isSubProduct()) {
                if (isAllCheckBoxChecked) {
                    handlePay(product)
                } else {
                    showRenewalProtocolDialog()
                }
            } else {
                if (checkBoxConfig.isOnceSkuCheckBoxShow) {
                    if (isAllCheckBoxChecked) {
                        handlePay(product)
                    } else {
                        showRenewalProtocolDialog()
                    }
                } else {
                    handlePay(product)
                }
            }
        } else {
            // 如果没有登陆
            if (checkBoxConfig.isNeedCheckOnPayButtonClick) {
                //如果需要在点击支付时检查CheckBox是否选中

                if (product.isSubProduct()) {
                    if (isAllCheckBoxChecked) {
                        handleLogin(product)
                    } else {
                        showRenewalProtocolDialog()
                    }
                } else {
                    if (checkBoxConfig.isOnceSkuCheckBoxShow) {
                        if (isAllCheckBoxChecked) {
                            handleLogin(product)
                        } else {
                            showRenewalProtocolDialog()
                        }
                    } else {
                        handleLogin(product)
                    }
                }
            } else {
                //如果不需要在点击支付时检查CheckBox是否选中
                handleLogin(product)
            }
        }
    }

    /**
     * Saved so continuePayAfterLogin can resume this purchase after the host finishes onLogin.
     */
    private var loginProductEntity: ProductEntity? = null
    private var loginChannel = 0
    private fun handleLogin(product: ProductEntity) {
        loginProductEntity = product
        loginChannel = getPayChannel()
        onLogin()
    }

    /**
     * 开始支付
     */
    fun handlePay(product: ProductEntity, payChannel: Int = getPayChannel()) {
        // By default a current VIP gets a toast and the activity finishes instead of paying.
        // Subclasses can return true from allowVipPayAgain to pay anyway.
        if (allowVipPayAgain(product)) {
            doPay(product, payChannel)
        } else {
            if (UserManager.isVip()) {
                ToastUtils.showToast(R.string.sub_current_had_vip)//已经是VIP
                activity?.finish()
            } else {
                doPay(product, payChannel)
            }
        }
    }

    open fun allowVipPayAgain(product: ProductEntity): Boolean = false

    private fun doPay(product: ProductEntity, payChannel: Int) {
        // Returns without any event when the product has no sku for this channel or the fragment
        // is detached.
        val sku = product.getPaySku(payChannel) ?: return
        val activity = activity ?: return
        // An empty nick name is passed as null.
        val userName = UserManager.getLocalUserInfo()?.nickName?.takeIf { it.isNotEmpty() }

        onStartLaunchPayPage(product, payChannel)

        // When the host checks VIP through its own service, success is confirmed by refreshing
        // user info. A consumable product or a user now marked VIP counts as paid; anything else
        // is reported as failure code -1 with the query-error message. Without that check, the SDK
        // success is accepted as it is.
        PaySdk.pay(activity, sku, payCustomParam(), userName, { result ->
            SubInitManager.initListener?.takeIf { it.isCheckVipByXHService() }
                ?.also {
                    UserManager.fetchUserInfo() {
                        if (product.isConsumeProduct() || it != null && it.isVip) {
                            onPaySuccessEvent(product, payChannel)
                            onPaySuccess(product)
                        } else {
                            val message = activity.getString(R.string.string_pay_qurey_user_info_error)
                            onPayFailedEvent(product, payChannel, -1, message)
                            onPayFailed(-1, message)
                        }
                    }
                    return@pay
                }
            onPaySuccessEvent(product, payChannel)
            onPaySuccess(product)
        }, { result, errCode, errMsg ->
            if (errCode == -5) {
                Logger2.info(TAG, "payFail 用户 back 键关闭")
            } else {
                // -2 gives the cancel string, -10 picks a not-installed message by the sku's pay
                // channel, and any other code gives the generic error string. The event hook and
                // onPayFailed get the SDK's own code and message.
                val stringRes = when (errCode) {
                    -2 -> R.string.sub_str_vip_pay_cancel
                    -10 -> when (sku.payChannel) {
                        0 -> R.string.sub_not_install_wechat
                        1, 18, 29 -> R.string.sub_not_install_zfb
                        24, 26 -> R.string.sub_not_install_zfb
                        25 -> R.string.sub_not_install_dou_yin
                        else -> R.string.sub_not_install_pay_app
                    }

                    else -> R.string.str_vip_pay_error
                }
                onPayFailedEvent(product, payChannel, errCode, errMsg)
                Toast.makeText(activity, stringRes, Toast.LENGTH_SHORT).show()
                onPayFailed(errCode, errMsg)
            }
        })
    }

    /**
     * 开始调起支付
     */
    open fun onStartLaunchPayPage(product: ProductEntity, channel: Int) {}

    /**
     * Reached from doPay and from the retain dialog's pay callback. It skips when the activity is
     * gone or finishing, or when a success dialog already exists by tag or in the field, so
     * repeated success callbacks show one dialog.
     */
    open fun onPaySuccess(product: ProductEntity) {
        val activity = activity ?: return
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }

        val fm = childFragmentManager
        val successDialog = fm.findFragmentByTag(PAY_SUCCESS_DIALOG_TAG)
        if (successDialog != null) return

        // 弹框已添加或正在显示时不再创建
        val isAdded = mPaySuccessDialog?.isAdded ?: false
        val isShowing = mPaySuccessDialog?.isShowing ?: false
        if (isAdded || isShowing) return

        val dialog = createSubSuccessDialog()
        dialog.setConsumeProduct(product.isConsumeProduct())
        dialog.setRenewal(product.isSubProduct()) // 设置是否为续订
        dialog.setForeverVip(product.isForeverVip())

        // The page closes only once the success dialog is dismissed, through the activity that
        // dialog is attached to.
        dialog.setDismissListener {
            if (mPaySuccessDialog === dialog) {
                mPaySuccessDialog = null
            }
            // 弹框消失后再结束页面
            (dialog.activity)?.finish()
        }

        mPaySuccessDialog = dialog
        CommonUtils.safeShow(dialog, fm, PAY_SUCCESS_DIALOG_TAG)
    }

    /**
     * 支付失败回调
     */
    open fun onPayFailed(code: Int, msg: String) {

    }

    /**
     * 登陆完成后，继续支付
     */
    fun continuePayAfterLogin() {
        // Does nothing if no login was started from this page.
        loginProductEntity?.let {
            handlePay(it)
        }
    }

    /**
     * The list is filled before the subclass hook runs, and the close countdown starts last.
     */
    fun fetchDataSuccess() {
        notifyRecyclerView()
        onFetchDataSuccess()
        startCloseTimer()
    }

    fun fetchDataFailed() {
        // On failure, the back icon shows at once and closing needs no countdown.
        mIsCanClose = true
        mBackIcon?.visibility = View.VISIBLE
        mBackCountDown?.visibility = View.GONE

        onFetchDataFailed()
    }

    /**
     * 需要登录时回调
     */
    abstract fun onLogin()

    /**
     * 创建续费协议 dialog
     */
    abstract fun createRenewalProtocolDialog(): SubBaseProtocolDialog

    /**
     * 创建支付成功的提示
     */
    abstract fun createSubSuccessDialog(): SubBasePaySuccessDialog

    /**
     * 创建离开订阅页面挽留 dialog
     */
    abstract fun createExitRetainDialog(): SubBaseRetainDialog?

    /**
     * 创建商品列表的 adapter
     */
    abstract fun createSubAdapter(): SubBaseProductAdapter

    /**
     * 获取到数据后的回调
     */
    abstract fun onFetchDataSuccess()

    /**
     * 获取数据失败后的回调
     */
    abstract fun onFetchDataFailed()

    /**
     * More than 3 products give a horizontal LinearLayoutManager; otherwise a vertical grid with
     * one column per product and at least 2 columns. Examples: 5 → horizontal list, 3 → 3 columns,
     * 2 → 2 columns, 0 or 1 → 2 columns.
     */
    open fun setRecyclerViewLayoutManager() {
        Logger2.info(TAG, "getProductLayoutManager mProducts size:${mProducts.size}")

        val layoutManager = if (mProducts.size > ITEM_SIZE_THRESHOLD) {
            LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        } else {
            val columnCount = if (mProducts.size > 1) {
                mProducts.size.coerceAtMost(ITEM_SIZE_THRESHOLD)
            } else {
                2
            }
            GridLayoutManager(context, columnCount).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }
        mRecyclerView?.layoutManager = layoutManager

        context?.let { ctx ->
            for (index in 0 until (mRecyclerView?.itemDecorationCount ?: 0)) {
                mRecyclerView?.removeItemDecorationAt(index)
            }

            // The grid decoration gets a 6 dp divider width, and the horizontal list gets zero
            // width with a 6 dp height; both are transparent.
            val itemDecoration = if (layoutManager is GridLayoutManager) {
                val decoration = DividerDecorationConfig(
                    ctx,
                    RecyclerView.VERTICAL
                ).apply {
                    dividerWidth = DisplayUtils.dpToPx(6)
                    setDividerColor(R.color.transparent)
                }
                GridSpacingDecoration(decoration)
            } else {
                val decoration = DividerDecorationConfig(
                    ctx,
                    RecyclerView.HORIZONTAL
                ).apply {
                    dividerWidth = 0
                    dividerHeight = DisplayUtils.dpToPx(6)
                    setDividerColor(R.color.transparent)
                }
                ListDividerDecoration2(decoration)
            }

            mRecyclerView?.addItemDecoration(itemDecoration)
        }
    }

    fun setCheckBoxConfig(config: CheckBoxConfig) {
        // All three fields come from config, so the result equals config in value; the same check
        // box list object is kept.
        this.checkBoxConfig = this.checkBoxConfig.copy(
            isNeedCheckOnPayButtonClick = config.isNeedCheckOnPayButtonClick,
            isOnceSkuCheckBoxShow = config.isOnceSkuCheckBoxShow,
            checkBoxList = config.checkBoxList
        )
    }

    /**
     * By default only the renewal check box is checked. Without one, a new detached View is used,
     * whose isSelected starts false, so checks fail until a protocol confirm selects it.
     */
    open fun createCheckBoxConfig(): CheckBoxConfig {
        return CheckBoxConfig(
            isNeedCheckOnPayButtonClick = true,
            isOnceSkuCheckBoxShow = false,
            checkBoxList = listOf(mRenewalCheckBox ?: View(context))
        )
    }

    /**
     * Stops the adapter's countdown and the close timer when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSubAdapter?.cancelTimer()
        mCloseTimer?.cancel()
    }

    /**
     * 判断 CheckBox 是否都已选中
     */
    private fun isAllCheckBoxChecked(): Boolean {
        val checkBoxList = checkBoxConfig.checkBoxList
        // An empty list counts as not agreed, so every guarded pay path opens the protocol dialog.
        if (checkBoxList.isEmpty()) {
            Logger2.info(TAG, "isAllCheckBoxChecked() checkBoxList 为空")
            return false
        }
        val isChecked = checkBoxList.all { view -> isAllChecked(view) }
        Logger2.info(TAG, "isAllCheckBoxChecked() isChecked = $isChecked")
        return isChecked
    }

    private fun isAllChecked(view: View): Boolean {
        // CheckBox views report isChecked; other views report isSelected, matching how the confirm
        // handlers mark them.
        return if (view is CheckBox) {
            view.isChecked
        } else {
            view.isSelected
        }
    }

    /**
     * 显示续费协议 Dialog
     */
    private fun showRenewalProtocolDialog() {
        // 查重
        val existing = childFragmentManager.findFragmentByTag(PROTOCOL_DIALOG_TAG)
        // One protocol dialog at a time: a dialog already under the tag, or one in the field that
        // is added, blocks a new one.
        if (existing != null) return
        val isAdd = mProtocolDialog?.isAdded ?: false
        if (isAdd) return

        val dialog = createRenewalProtocolDialog()
        // Confirm marks every box agreed, then resumes the interrupted action for the current
        // selection: pay if logged in, otherwise start login.
        dialog.setOnConfirm {
            //第一步：选上所有协议按钮
            checkBoxConfig.checkBoxList.forEach { view ->
                if (view is CheckBox) {
                    view.isChecked = true
                } else {
                    view.isSelected = true
                }
            }

            //第二步：找到商品，继续完成原本的动作：
            // - 已登录：直接拉起支付
            // - 未登录：走登录流程
            val product = curSelectedProduct ?: return@setOnConfirm
            val isLogin = SubInitManager.initListener?.isLogin()
            if (isLogin == true) {
                handlePay(product, getPayChannel())
            } else {
                handleLogin(product)
            }
        }

        dialog.setDismissListener {
            // 检查当前缓存的对象是不是我刚才创建的这个
            if (mProtocolDialog === dialog) {
                mProtocolDialog = null // 销毁成立清理引用
            }
        }
        mProtocolDialog = dialog
        CommonUtils.safeShow(
            dialog,
            childFragmentManager,
            PROTOCOL_DIALOG_TAG
        )
    }

    /**
     * 绑定退出挽留的弹框
     */
    private fun bindExitRetainDialog(dialog: SubBaseRetainDialog) {
        // Routes the retain dialog's pay results through the page's own success and failure
        // handling.
        dialog.payCallBack = (
            object : SubBaseRetainDialog.OnPayCallBack {
                override fun onSuccess(product: ProductEntity) {
                    onPaySuccess(product)
                }

                override fun onFailed(code: Int, msg: String) {
                    onPayFailed(code, msg)
                }
            }
        )

        // Every dismiss clears the cached reference if it still points to this dialog, then
        // finishes the activity.
        dialog.onDismissListener = {
            // 检查当前缓存的对象是不是我刚才创建的这个
            if (mExitRetainDialog === dialog) {
                mExitRetainDialog = null // 销毁成立清理引用
            }
            // 弹框消失后再结束页面
            activity?.finish()
        }
        mExitRetainDialog = dialog
    }

    /**
     * 开启定时器
     */
    private fun startCloseTimer() {
        // Called after products are shown. With the defaults, the view starts at "3" and each tick
        // shows times / 1000, so 2000 ms shows "2"; onFinish reveals the back icon.
        if (mIsCanClose) {
            mBackIcon?.visibility = View.VISIBLE
            mBackCountDown?.visibility = View.GONE
            return
        }
        // A subclass can set closeDownTime to 0 or less to skip the countdown.
        if (closeDownTime <= 0) {
            mIsCanClose = true
            mBackIcon?.visibility = View.VISIBLE
            mBackCountDown?.visibility = View.GONE
            return
        }
        // INVISIBLE keeps the back icon's space while the countdown is visible.
        mBackIcon?.visibility = View.INVISIBLE
        mBackCountDown?.visibility = View.VISIBLE
        mCloseTimer = MyCountDownTimer(CLOSE_TIME, CLOSE_INTERVAL)
        mCloseTimer?.start(object : MyCountDownTimer.DefaultTimerCallBack() {
            override fun onStart(startTimes: Long) {
                super.onStart(startTimes)
                if (mBackCountDown is TextView) {
                    (mBackCountDown as TextView).text = "3"
                }
            }

            override fun onTick(times: Long) {
                if (mBackCountDown is TextView) {
                    (mBackCountDown as TextView).text = (times / 1000).toString()
                }
            }

            override fun onFinish() {
                mIsCanClose = true
                mBackCountDown?.visibility = View.GONE
                mBackIcon?.visibility = View.VISIBLE
            }

        })
    }

    ///////////Event start ///////////////////////////////////////

    /**
     * 页面显示
     */
    open fun onPageShowEvent() {
        // Report hook; subclasses can override it to change reporting.
        SubXhReport.payShow()
    }

    /**
     * 点击支付的时候
     */
    open fun onPayClickEvent(product: ProductEntity) {
        // Fired first in clickPay, before any login or check box checks.
        SubXhReport.payClick()
    }

    /**
     * 支付成功
     */
    open fun onPaySuccessEvent(product: ProductEntity, channel: Int) {
        // Fired before onPaySuccess on every confirmed success path in doPay.
        SubXhReport.paySuccess(channel)
    }

    /**
     * 支付失败
     */
    open fun onPayFailedEvent(product: ProductEntity, channel: Int, code: Int, msg: String) {

    }

    ///////////Event end ///////////////////////////////////////

    companion object {
        private const val TAG = "SubBaseMultiFragment"
        /**
         * These tags are used both to show the dialogs and to find them in restoreDialogs, so the
         * two uses must stay equal.
         */
        private const val PAY_SUCCESS_DIALOG_TAG = "SubSuccessDialog"
        private const val PROTOCOL_DIALOG_TAG = "FragmentProtocolDialog"

        /**
         * Counts above this use a horizontal row; it also caps the grid's column count.
         */
        private const val ITEM_SIZE_THRESHOLD = 3

        /**
         * Length and tick of the close countdown, in milliseconds.
         */
        private const val CLOSE_TIME = 3000L
        private const val CLOSE_INTERVAL = 1000L
    }
}
