/*
 * Shows a non-cancelable, centered success dialog with a looping Lottie animation, a title and one
 * button, styled from theme attributes. Styling is resolved in onCreate from themeStyle, and
 * onCreateDialog then builds the window and views, so the themed values exist before any view
 * reads them. Callers start it through showDialog, which stores the listener that onDismissClick
 * runs after the dialog closes.
 */
package com.base.subscribe.module.product.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.base.subscribe.R

import unnamed.dpToPx
import unnamed.safelyShow

@Keep
class ForeverVipBuySuccessDialog : DialogFragment() {

    /**
     * Set only by showDialog; if the dialog is shown any other way it stays null and the button
     * just dismisses.
     */
    private var mListener: (() -> Unit)? = null

    /**
     * Read once in onCreate, so a new value only takes effect if assigned before the fragment is
     * created.
     */
    var themeStyle = R.style.SubSuccessDialog
    /**
     * Asset name passed to setAnimation; falls back to DEFAULT_BUTTON_LOTTIE when the theme gives
     * none or a blank one.
     */
    private var lottieRes = DEFAULT_BUTTON_LOTTIE
    private var titleColor: Int = Color.BLACK
    private var buttonBackground: Drawable? = null
    /**
     * Black only until initThemeStyle runs; with a context present, a missing attribute yields
     * white instead.
     */
    private var buttonTextColor: Int = Color.BLACK

    private fun initMyDialog(dialog: Dialog?) {
        // The Dialog type is nullable but the value comes from super.onCreateDialog, so this block
        // runs in practice.
        dialog?.let {
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // The fragment's own flag is set as well, because DialogFragment applies its flag to
            // the dialog and would otherwise make it cancelable again.
            isCancelable = false
            // The layout must be set before initViews, whose findViewById calls would otherwise
            // find nothing.
            dialog.setContentView(R.layout.dialog_forever_vip_buy_sunccess_layout)
            initViews(dialog)
            dialog.window?.setDimAmount(0.6f)
            dialog.window?.setGravity(Gravity.CENTER)
            dialog.window?.setStatusBarColor(Color.TRANSPARENT)
            dialog.window?.decorView?.setPadding(0, 0, 0, dpToPx(100))
            // Width fills the screen while height wraps the content; the attributes are written
            // back so the window applies them.
            val lp = dialog.window?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window?.attributes = lp
            dialog.window?.setWindowAnimations(R.style.show_bottom_in_out)
        }
    }

    private fun initThemeStyle() {
        // With no context, ta is null and every field keeps its initial default.
        val ta = context?.theme?.obtainStyledAttributes(themeStyle, R.styleable.SubSuccessDialog)
        ta?.let {
            lottieRes = ta.getString(R.styleable.SubSuccessDialog_lottieRes) ?: DEFAULT_BUTTON_LOTTIE
            // An attribute present but empty or whitespace counts as absent here.
            if (lottieRes.isBlank()) lottieRes = DEFAULT_BUTTON_LOTTIE
            titleColor = ta.getColor(R.styleable.SubSuccessDialog_titleColor, Color.BLACK)
            buttonBackground = ta.getDrawable(R.styleable.SubSuccessDialog_buttonBackground) ?: ColorDrawable(Color.BLUE)
            buttonTextColor = ta.getColor(R.styleable.SubSuccessDialog_buttonTextColor, Color.WHITE)
        }
        // The TypedArray is released only after all reads.
        ta?.recycle()
    }

    private fun initViews(dialog: Dialog) {
        dialog.findViewById<AppCompatTextView>(R.id.hello_auto_vip_buy_success_tv_title).setTextColor(titleColor)
        dialog.findViewById<AppCompatTextView>(R.id.hello_forever_vip_buy_success_bt).run {
            setTextColor(buttonTextColor)
            background = buttonBackground
            setOnClickListener { onDismissClick() }
        }
        dialog.findViewById<LottieAnimationView>(R.id.foreverVipSuccessLottie).run {
            setAnimation(lottieRes)
            // Loops until the dialog is destroyed.
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here because DialogFragment applies the style when it creates the
        // dialog afterwards.
        setStyle(STYLE_NORMAL, R.style.SubDialogStyle)
        initThemeStyle()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        initMyDialog(dialog)
        return dialog
    }

    @Keep
    companion object {
        private const val DIALOG_TAG = "ForeverVipBuySuccessDialog"
        private const val DEFAULT_BUTTON_LOTTIE = "lottie_vip_bug_success.json"

        /**
         * Arguments are an empty Bundle; all setup comes from themeStyle and showDialog instead.
         */
        fun newInstance(): ForeverVipBuySuccessDialog {
            val dialog = ForeverVipBuySuccessDialog()
            val args = Bundle()
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Dismisses first, then runs the listener, so the listener runs with the dialog already
     * closing.
     */
    fun onDismissClick(){
        dismiss()
        mListener?.invoke()
    }

    fun showDialog(manager: FragmentManager, listener: () -> Unit) {
        mListener = listener
        safelyShow(manager, DIALOG_TAG)
    }
}
