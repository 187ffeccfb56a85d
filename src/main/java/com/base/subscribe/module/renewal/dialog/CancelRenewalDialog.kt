/*
 * Shows a confirmation dialog that cannot be cancelled by back press or outside taps, styled from
 * the theme style that RenewalManagerActivity.cancelRenewalDialogTheme names. onCreate reads that
 * style once into the fields and then bindViews pushes the values into the views. The
 * renewal_cancel text runs the optional confirm callback and then dismisses, while the styled
 * cancel button only dismisses. show returns without showing over a finishing or destroyed
 * Activity. The companion functions route outside click handlers to the same two private handlers.
 */
package com.base.subscribe.module.renewal.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.base.subscribe.R
import com.base.subscribe.module.renewal.RenewalManagerActivity

/**
 * 取消订阅弹出框
 */
internal class CancelRenewalDialog(ctx: Context, mListener: (() -> Unit)?) : Dialog(ctx, R.style.AppDialog) {

    /**
     * Kept separately because Dialog's own getContext is wrapped in a ContextThemeWrapper when a
     * theme resource is given, so only this reference can be checked against Activity in show.
     */
    private val context = ctx
    /**
     * When null, confirming only dismisses.
     */
    private val confirmListener = mListener
    /**
     * These defaults hold until onCreate reads the style, and bindViews must run after that read.
     */
    private var topBackground: Drawable? = null
    private var buttonBackground: Drawable? = null
    private var contentTextColor = Color.BLACK
    private var buttonTextColor = Color.BLACK
    private var bottomTextColor = Color.BLACK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cancel_auto_renewal_layout)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Drawables missing from the style fall back to solid blue. The button text colour
        // defaults to white and the other colours default to black. recycle runs only when a
        // non-null array came back.
        getContext()?.theme?.obtainStyledAttributes(
            RenewalManagerActivity.cancelRenewalDialogTheme, R.styleable.CancelRenewalDialog
        )?.also {
            topBackground = it.getDrawable(R.styleable.CancelRenewalDialog_topBackground)
                ?: ColorDrawable(Color.BLUE)
            contentTextColor =
                it.getColor(R.styleable.CancelRenewalDialog_contentColor, Color.BLACK)
            buttonBackground = it.getDrawable(R.styleable.CancelRenewalDialog_buttonBackground)
                ?: ColorDrawable(Color.BLUE)
            buttonTextColor =
                it.getColor(R.styleable.CancelRenewalDialog_buttonTextColor, Color.WHITE)
            bottomTextColor =
                it.getColor(R.styleable.CancelRenewalDialog_bottomTextColor, Color.BLACK)
        }?.recycle()
        bindViews()
    }

    override fun show() {
        // A finishing or destroyed host has no usable window, so show returns without displaying
        // anything.
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }
        // A BadTokenException from a host window that is already gone is swallowed, and the dialog
        // stays unshown.
        try {
            super.show()
        } catch (e: WindowManager.BadTokenException) {
            //ignore
        }
    }

    /**
     * 绑定View显示
     */
    private fun bindViews() {
        findViewById<AppCompatImageView>(R.id.top_background).setImageDrawable(topBackground)
        findViewById<AppCompatTextView>(R.id.tv_content).setTextColor(contentTextColor)
        findViewById<AppCompatTextView>(R.id.cancel).apply {
            background = buttonBackground
            setTextColor(buttonTextColor)
            setOnClickListener { onCancelClick(it) }
        }
        findViewById<AppCompatTextView>(R.id.renewal_cancel).apply {
            setTextColor(bottomTextColor)
            setOnClickListener { onConfirmClick(it) }
        }
    }

    /**
     * 取消点击
     */
    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * 确定点击
     */
    private fun onConfirmClick(view: View) {
        // The callback runs before dismiss. If it throws, dismiss is never reached.
        confirmListener?.invoke();
        dismiss()
    }

    /**
     * Static entry points that let Java-side listeners call the private handlers on a given dialog
     * instance.
     */
    companion object {
        /** The cancel button's click, as CancelRenewalClickListener (mode 0) calls it. */
        @JvmStatic
        fun onCancelClick(dialog: CancelRenewalDialog, view: View) = dialog.onCancelClick(view)

        /** The confirm button's click, as CancelRenewalClickListener (other modes) calls it. */
        @JvmStatic
        fun onConfirmClick(dialog: CancelRenewalDialog, view: View) = dialog.onConfirmClick(view)
    }
}
