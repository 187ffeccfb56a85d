/*
 * Shows the SMS code entry page for the phone number passed in the arguments, and lets the user
 * submit the code or ask for a new one. onCreateView builds a PlFragInputVerifyLayoutBinding by
 * hand. onViewCreated then styles its views from the VerifyPage attributes of
 * PhoneLoginHelper.mVerifyStyleRes, wires the click and text listeners and starts the resend
 * countdown. The retry text resources and retryTime are set in onViewCreated, so the countdown
 * depends on that having run first. Keyboard height changes come from window insets on tablets or
 * from WindowUtil2 on phones, and both move llVerifyParent through adjustForKeyboard; on tablets
 * updateLayout also sizes the panel from the screen height.
 */
package com.callaren.phonelogin.page.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.Bean
import com.callaren.phonelogin.data.PlCallback
import com.callaren.phonelogin.widget.PlHideBordView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.CommonUtils3
import unnamed.InputFilterImpl
import unnamed.PhoneLoginLoadingDialog
import unnamed.LogUtil
import unnamed.MultiTextWatcher
import unnamed.ScreenUtils
import unnamed.StringUtils
import unnamed.PlFragInputVerifyLayoutBinding
import unnamed.sendVerifyCode
import unnamed.submitSmsLogin
import unnamed.WindowUtil2

class PlVerifyInputFrag : Fragment(), Bean {
    /**
     * Set in onCreateView once every required child is found; most methods here read it through ?.
     * and do nothing while it is null.
     */
    var binding: PlFragInputVerifyLayoutBinding? = null
    /**
     * Kept so that onDestroyView detaches the same instance that onViewCreated attached to
     * etInputVerify.
     */
    private var textWatcher: MultiTextWatcher? = null
    /**
     * Read from the EXTRA_PHONE argument on first use; missing arguments or a missing key give an
     * empty string.
     */
    private val phone by lazy {
        arguments?.getString(EXTRA_PHONE) ?: ""
    }
    /**
     * Created by showLoading only when no PhoneLoginHelper.mLoadDialogCallback is set; hideLoading
     * dismisses it and drops the reference.
     */
    private var loadingDialog: PhoneLoginLoadingDialog? = null
    /**
     * String resource shown after the seconds count while counting down; null until onViewCreated
     * sets it, and startCountDown reads it with !!, so it must not run before then.
     */
    var retryTextRes: Int? = null
    /**
     * Label for the resend view when idle: set as its initial text in onViewCreated and restored
     * when a countdown ends.
     */
    private var retryEndTextRes: Int? = null

    /**
     * Measured height of llInputVerifyArea, captured on the first layout pass after updateLayout;
     * 0 means it has not been measured yet.
     */
    private var areaHeight = 0

    /**
     * Defaults to 60 seconds and is overwritten by the pn_verify_retry_time attribute in
     * onViewCreated.
     */
    private var retryTime = 60

    /** Seconds the code-resend countdown runs for (CountdownTextUpdater shows it at the start). */
    val countdownTime: Int
        get() = retryTime

    companion object {
        /**
         * Argument key under which the caller passes the phone number that phone reads.
         */
        const val EXTRA_PHONE = "extra_phone"

        // 键盘弹出时上移输入区域，避免遮挡提交按钮
        @JvmStatic
        fun adjustForKeyboard(v: PlFragInputVerifyLayoutBinding, keyboardHeight: Int) {
            LogUtil.d("PhoneLoginHelper", "height:" + keyboardHeight)
            val rootView = v.hideBordView
            val rootHeight = rootView.height
            val btnGetSubmit = v.btnGetSubmit
            val loc = IntArray(2).apply {
                btnGetSubmit.getLocationInWindow(this)
            }
            val btnHeight = btnGetSubmit.height
            LogUtil.d("PhoneLoginHelper", "rootHeight:" + rootHeight + " -- btnHeight:" + btnHeight)
            LogUtil.d("PhoneLoginHelper", "top:" + loc[1])
            val llVerifyParent = v.llVerifyParent
            if (keyboardHeight > 0) {
                // The root height minus the keyboard height is compared directly with the button's
                // window y below, as the lowest bottom edge that stays visible.
                val kHeight = rootHeight - keyboardHeight
                // loc[1] already includes any earlier translationY, so subtracting the current
                // translation gives the unshifted bottom edge; this keeps repeated calls from
                // stacking their shifts.
                val btnDistance = loc[1] + btnHeight - llVerifyParent.translationY.toInt()
                LogUtil.d(
                    "PhoneLoginHelper",
                    "kHeight:" + kHeight + " -- btnDistance:" + btnDistance
                )
                // Example: rootHeight 2000 and keyboardHeight 800 give kHeight 1200. A button
                // bottom at 1350 moves the column up by 150 px, while a bottom at or above 1200
                // leaves the current translation as it is.
                if (btnDistance > kHeight) {
                    llVerifyParent.translationY = -(btnDistance - kHeight).toFloat()
                }
            } else {
                // A zero or negative height means the keyboard is gone, so the column goes back to
                // its resting place.
                llVerifyParent.translationY = 0F
            }
        }
    }

    /**
     * The elvis branch runs when mLoadDialogCallback is null. It dismisses and forgets the
     * fragment's own dialog, so the next showLoading builds a new one.
     */
    internal fun hideLoading() {
        PhoneLoginHelper.mLoadDialogCallback?.dismissLoadDialog() ?: run {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * requireActivity throws when the fragment is detached. The catch swallows that and any error
     * from showing, so a call at the wrong time just shows nothing.
     */
    internal fun showLoading() {
        try {
            val activity = requireActivity()
            val callback = PhoneLoginHelper.mLoadDialogCallback
            if (callback != null) {
                callback.showLoadDialog(activity)
            } else {
                if (loadingDialog == null) {
                    loadingDialog = PhoneLoginLoadingDialog(activity)
                }
                loadingDialog?.show()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Runs on lifecycleScope, so the loop stops when the fragment's lifecycle is destroyed, and
     * end is then never called. start runs on the first tick and next on each later value, one
     * second apart; end follows one second after next(0). With time 3 the sequence is start,
     * next(2), next(1), next(0), end, about 4 s in all.
     */
    fun countDown(
        time: Int = 5,
        start: CoroutineScope.() -> Unit,
        end: () -> Unit,
        next: (i: Int) -> Unit,
    ) {
        lifecycleScope.launch {
            for (i in time downTo 0) {
                if (i == time) {
                    start()
                } else {
                    next(i)
                }
                delay(1000L)
            }
            end()
        }
    }

    /**
     * On screens taller than 458 dp, the panel is fixed at 458 dp and viewHolder at 200 dp.
     * Otherwise the panel takes the measured areaHeight and viewHolder half of it, so areaHeight
     * 900 gives viewHolder 450. That branch needs areaHeight to be measured, which updateLayout
     * arranges.
     */
    fun setLayoutHeights(verify: PlFragInputVerifyLayoutBinding) {
        val maxHeight = ScreenUtils.dpToPx(458f)
        val verifyHeight = ScreenUtils.dpToPx(200f)
        val totalH = CommonUtils3.getScreenHeight(requireActivity())
        LogUtil.d("PhoneLoginHelper", "totalH:" + totalH)
        if (totalH > maxHeight) {
            verify.apply {
                llVerifyParent.updateLayoutParams {
                    height = maxHeight
                }
                viewHolder.updateLayoutParams {
                    height = verifyHeight
                }
            }
        } else {
            verify.apply {
                llVerifyParent.updateLayoutParams {
                    height = areaHeight
                }
                viewHolder.updateLayoutParams {
                    height = (areaHeight / 2F).toInt()
                }
            }
        }
    }

    /**
     * Only tablets are resized. The first call waits for one global layout pass to read the area's
     * height, and removes the listener inside it so that it fires once. Later calls, such as after
     * a configuration change, reuse the stored height.
     */
    fun updateLayout() {
        if (!CommonUtils3.isTablet(requireContext())) return
        binding?.let { bd ->
            LogUtil.d("PhoneLoginHelper", "mAreaH:" + areaHeight)
            if (areaHeight == 0) {
                bd.llInputVerifyArea.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            bd.llInputVerifyArea.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            areaHeight = bd.llInputVerifyArea.height
                            setLayoutHeights(bd)
                        }
                    }
                )
            } else {
                setLayoutHeights(bd)
            }
        }
    }

    /**
     * Clears the resend click for the length of the countdown and restores a listener at the end.
     * With retryTime 60 the label starts at 60 followed by the retry text and counts down to 0.
     */
    fun startCountDown() {
        binding?.tvResetGetVerify?.let { tv ->
            countDown(
                retryTime,
                start = {
                    tv.setOnClickListener(null)
                    tv.text = "${retryTime}${getString(retryTextRes!!)}"
                },
                end = {
                    tv.setText(retryEndTextRes!!)
                    tv.setOnClickListener {
                        // Asks for a new code for the same number.
                        lifecycleScope.launch { sendVerifyCode(this@PlVerifyInputFrag, phone) }
                    }
                },
                next = {
                    tv.text = "${it}${getString(retryTextRes!!)}"
                }
            )
        }
    }

    /**
     * Re-runs the tablet-only sizing, which reuses the stored areaHeight.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.pl_frag_input_verify_layout, container, false)
        // 依次查找必需的子控件，缺少时抛出异常
        var id = R.id.btnGetSubmit
        // Each failed lookup leaves run early with id naming the missing view, so control falls
        // through to the throw below; a complete set returns from onCreateView inside the block.
        run {
            val btnGetSubmit = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.etInputVerify
            val etInputVerify = ViewBindings.findChildViewById<AppCompatEditText>(view, id) ?: return@run
            id = R.id.ivClose
            val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.llInputArea
            val llInputArea = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.llInputVerifyArea
            val llInputVerifyArea = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.llVerifyParent
            val llVerifyParent = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            // The layout root must be a PlHideBordView, or this cast throws. It is passed twice to
            // PlFragInputVerifyLayoutBinding, as the root view and as hideBordView.
            val hideBordView = view as PlHideBordView
            id = R.id.tvPhoneInfo
            val tvPhoneInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvResetGetVerify
            val tvResetGetVerify = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvTitle
            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.viewHolder
            val viewHolder = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            binding = PlFragInputVerifyLayoutBinding(
                hideBordView,
                btnGetSubmit,
                etInputVerify,
                ivClose,
                llInputArea,
                llInputVerifyArea,
                llVerifyParent,
                hideBordView,
                tvPhoneInfo,
                tvResetGetVerify,
                tvTitle,
                viewHolder
            )
            return hideBordView
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        // Detaches the watcher added in onViewCreated before the view is torn down.
        binding?.etInputVerify?.removeTextChangedListener(textWatcher)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Notifies the host callback each time this view is created, before any styling.
        PhoneLoginHelper.mPlCallback?.onInputMsgAuthCodeShow()
        // If obtaining the style fails, array stays null and every ?. below is skipped. The views
        // then keep their layout attributes, the retry texts and retryTime fall back to built-in
        // values, and tvPhoneInfo keeps its layout text.
        val array = try {
            requireContext().obtainStyledAttributes(
                PhoneLoginHelper.mVerifyStyleRes, // 设置style资源ID
                R.styleable.VerifyPage// 设置自定义属性
            )
        } catch (_: Exception) {
            null
        }
        binding?.let { bd ->
            array?.getDrawable(R.styleable.VerifyPage_pn_back_icon)?.let {
                bd.ivClose.setImageDrawable(it)
            }

            array?.getString(R.styleable.VerifyPage_pn_title_name)?.let {
                bd.tvTitle.apply {
                    if (it.isNotBlank()) text = it
                }
            }

            array?.getColorStateList(R.styleable.VerifyPage_pn_title_color)?.let {
                bd.tvTitle.setTextColor(it)
            }

            array?.getColorStateList(R.styleable.VerifyPage_pn_title_info_color)?.let {
                bd.tvPhoneInfo.setTextColor(it)
            }

            array?.getString(R.styleable.VerifyPage_pn_input_text_hint_info)?.let {
                bd.etInputVerify.apply {
                    if (it.isNotBlank()) hint = it
                }
            }

            array?.getColorStateList(R.styleable.VerifyPage_pn_input_text_hint_color)?.let {
                bd.etInputVerify.setHintTextColor(it)
            }

            // When a style is present the size is always applied, falling back to 14 dp rather
            // than the layout's own size. getDimension returns pixels, hence COMPLEX_UNIT_PX.
            array?.getDimension(R.styleable.VerifyPage_pn_input_text_size, ScreenUtils.dpToPx(14f).toFloat())
                ?.let {
                    bd.etInputVerify.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                }

            array?.getColorStateList(R.styleable.VerifyPage_pn_input_text_color)?.let {
                bd.etInputVerify.setTextColor(it)
            }

            array?.getDrawable(R.styleable.VerifyPage_pn_input_area_bg)?.let {
                bd.llInputArea.background = it
            }

            // getResourceId returns the default when the attribute is absent, and the elvis covers
            // a null array. Both retry fields are therefore non-null after this, and the !! reads
            // elsewhere hold.
            retryTextRes = array?.getResourceId(
                R.styleable.VerifyPage_pn_verify_retry_text,
                R.string.str_pl_count_time_reset
            ) ?: R.string.str_pl_count_time_reset
            retryEndTextRes = array?.getResourceId(
                R.styleable.VerifyPage_pn_verify_retry_end_text,
                R.string.str_pl_et_phone_code_text
            ) ?: R.string.str_pl_et_phone_code_text

            // The idle label is shown until startCountDown, at the end of this block, replaces it.
            bd.tvResetGetVerify.apply {
                text = getString(retryEndTextRes!!)
            }

            array?.getDimension(
                R.styleable.VerifyPage_pn_verify_retry_text_size,
                ScreenUtils.dpToPx(14f).toFloat()
            )?.let {
                bd.tvResetGetVerify.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }

            array?.getColorStateList(R.styleable.VerifyPage_pn_verify_retry_text_color)?.let {
                bd.tvResetGetVerify.setTextColor(it)
            }
            // Set here, before startCountDown runs at the end of the block, so the first countdown
            // already uses the styled length.
            retryTime = array?.getInt(R.styleable.VerifyPage_pn_verify_retry_time, 60) ?: 60

            array?.getString(R.styleable.VerifyPage_pn_button_text)?.let {
                bd.btnGetSubmit.apply {
                    if (it.isNotBlank()) setText(it)
                }
            }

            array?.getDimension(R.styleable.VerifyPage_pn_button_text_size, ScreenUtils.dpToPx(16f).toFloat())
                ?.let {
                    bd.btnGetSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                }

            array?.getColorStateList(R.styleable.VerifyPage_pn_button_text_color)?.let {
                bd.btnGetSubmit.setTextColor(it)
            }

            array?.getDrawable(R.styleable.VerifyPage_pn_button_bg)?.let {
                bd.btnGetSubmit.background = it
            }

            // 添加监听器
            val textWatcher = MultiTextWatcher(0, bd)
            this@PlVerifyInputFrag.textWatcher = textWatcher
            bd.etInputVerify.addTextChangedListener(textWatcher)

            // Copies the existing filters and appends one more, so filters declared in the layout
            // keep working.
            val newFilters = ArrayList(bd.etInputVerify.filters.toList())
            newFilters.add(
                InputFilterImpl(1)
            )
            bd.etInputVerify.filters = newFilters.toTypedArray()

            // Masks the middle four digits of each 11-digit run, so 12345678901 becomes
            // 123****8901; numbers without such a run are left unchanged.
            val str = phone.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
            // The format string receives the masked number with a +86 prefix as its only argument.
            val infoFormatStr = array?.getResourceId(
                R.styleable.VerifyPage_pn_title_info_text,
                R.string.str_pl_code_verify_phone_text
            )
            infoFormatStr?.let {
                bd.tvPhoneInfo.apply {
                    text = getString(it, "+86 $str")
                }
            }

            bd.ivClose.setOnClickListener {
                // Goes through the back dispatcher, so any back handling the activity has
                // registered runs instead of a direct finish.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            bd.btnGetSubmit.setOnClickListener {
                // Reads the field at click time and trims it; null text becomes an empty string.
                val code = binding?.etInputVerify?.text?.toString()?.trim().orEmpty()
                // submitSmsLogin shows the loading indicator and hides it after success and
                // failure alike.
                lifecycleScope.launch {
                    submitSmsLogin(this@PlVerifyInputFrag, code, phone)
                }
            }

            // The countdown's start, which runs as soon as startCountDown is called below, clears
            // this listener, and its end installs an equivalent one.
            bd.tvResetGetVerify.setOnClickListener {
                lifecycleScope.launch { sendVerifyCode(this@PlVerifyInputFrag, phone) }
            }

            startCountDown()
        }

        // Tablets follow IME insets on the root view, while phones use WindowUtil2's window setup
        // and keyboard listener. Both pass the keyboard height to adjustForKeyboard.
        if (CommonUtils3.isTablet(requireActivity())) {
            binding?.let {
                ViewCompat.setOnApplyWindowInsetsListener(it.rootView) { _, windowInsets ->
                    val imeHeight = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    adjustForKeyboard(it, imeHeight)
                    // Returns the insets unconsumed, so child views still receive them.
                    windowInsets
                }
            }
        } else {
            WindowUtil2.setupWindow(requireActivity().window)
            WindowUtil2.addKeyboardListener(requireActivity()) { keyboardHeight ->
                binding?.let {
                    adjustForKeyboard(it, keyboardHeight)
                }
            }
        }
        updateLayout()
        // Recycled only here because the block above reads the array throughout; a null array is
        // skipped.
        array?.recycle()
    }
}
