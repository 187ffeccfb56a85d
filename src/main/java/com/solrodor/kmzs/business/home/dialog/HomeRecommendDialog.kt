/*
 * Shows one recommended item as a dialog with a cover image, two text lines, a close button and a
 * try button. onCreateView binds the views and onViewCreated fills them from recommend, closing at
 * once when recommend is null or has no image path. Each way of closing sets closeType first, and
 * onDismiss reports the close with that type at most once, and only when reportEnabled is true,
 * before calling the onDismiss callback. On screens at least 600dp wide the window is centered and
 * 360dp wide, otherwise it sits at the bottom at full width. Layout and background are applied in
 * onStart and again on configuration changes, through callbacks registered only between onStart
 * and onStop.
 */
package com.solrodor.kmzs.business.home.dialog

import android.app.Dialog
import android.content.ComponentCallbacks
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomePreChildObj

import unnamed.CoroutineLauncher
import unnamed.HomeItemFormatter
import unnamed.RequestListenerAdapter
import unnamed.HomeFeatureNavigator
import unnamed.ItemBinding2
import unnamed.Analytics
import unnamed.onClick

/**
 * recommend must be set before the view is created; without it the dialog closes as soon as its
 * view exists.
 */
class HomeRecommendDialog : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists, and
     * every use checks for that.
     */
    var binding: ItemBinding2? = null

    var recommend: HomePreChildObj? = null
    /**
     * Close reason sent with the close event; onCancel, the close button and the try button each
     * overwrite it, and null suppresses the report.
     */
    var closeType: String? = "blank_area"
    /**
     * Keeps one dialog instance from sending more than one close event.
     */
    var closeReported: Boolean = false
    /**
     * False by default, so no close event is reported until the caller sets it.
     */
    var reportEnabled: Boolean = false
    /**
     * Lets onStart and onStop register and unregister configCallbacks in pairs, never twice.
     */
    var callbacksRegistered: Boolean = false

    /**
     * Runs when the try button is pressed, before the dismissal starts.
     */
    var onConfirm: (() -> Unit)? = null

    /** Called once the dialog has closed, whatever closed it. */
    var onDismiss: (() -> Unit)? = null

    /** The cover image load, cleared when it fails. */
    var pendingRequest: Any? = null

    /** Set once the cover image has been shown, so onImageShown runs at most once. */
    var imageShown: Boolean = false

    /** Called when the cover image is first shown. */
    var onImageShown: (() -> Unit)? = null

    override fun getTheme(): Int = R.style.Theme_CustomDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), theme).apply {
            // An outside tap cancels the dialog, so onCancel runs and records blank_area.
            setCanceledOnTouchOutside(true)
            // The window adds no background of its own; only the drawable set in updateBackground
            // shows.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached here; DialogFragment places the returned view in the dialog.
        val view = inflater.inflate(R.layout.dialog_home_recommend, container, false)
        // id of the view currently looked up, reported if it is missing
        var id = R.id.btnTry
        val btnTry = ViewBindings.findChildViewById<TextView>(view, id)
        if (btnTry != null) {
            val root = view as ConstraintLayout
            id = R.id.ivClose
            val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (ivClose != null) {
                id = R.id.ivCover
                val ivCover = ViewBindings.findChildViewById<ShapeableImageView>(view, id)
                if (ivCover != null) {
                    id = R.id.tvDesc
                    val tvDesc = ViewBindings.findChildViewById<TextView>(view, id)
                    if (tvDesc != null) {
                        id = R.id.tvTitle
                        val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)
                        if (tvTitle != null) {
                            val newBinding = ItemBinding2(root, btnTry, root, ivClose, ivCover, tvDesc, tvTitle)
                            binding = newBinding
                            return newBinding.root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still holds that view's id, so the message
        // names the first missing view, e.g. ivCover when btnTry and ivClose were found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the recommend check, so the background matches the screen width even if the
        // dialog then closes.
        updateBackground()

        val item = recommend ?: run {
            dismissAllowingStateLoss()
            return
        }

        val b = binding ?: return

        // title
        b.footer.text = item.title ?: ""
        b.title.text = item.subTitle ?: ""

        // The fallback URL is tried only when the primary one is null, and a null result becomes
        // an empty string, so a single blank check covers every case.
        val displayPath = HomeItemFormatter.primaryImageUrl(item) ?: HomeItemFormatter.fallbackImageUrl(item)
        val pathToLoad = displayPath ?: ""
        if (pathToLoad.isBlank()) {
            // With closeType cleared, this dismissal is never reported as a close event.
            closeType = null
            dismissAllowingStateLoss()
            return
        }

        // A failed load closes the dialog; the first shown image calls onImageShown.
        pendingRequest = Glide.with(b.body).load(pathToLoad).listener(RequestListenerAdapter<Drawable>(4, this)).into(b.body)

        b.layout.onClick {
            closeType = "close_button"
            dismissAllowingStateLoss()
        }
        b.container.onClick {
            // The feature jump happens only when functionType has text; the dialog closes and
            // records try_button either way.
            val jump = item.functionType
            if (!jump.isNullOrBlank()) {
                HomeFeatureNavigator(requireActivity()).dispatchFeature(false, true, item, "sms_recommend_dialog")
            }
            closeType = "try_button"
            onConfirm?.invoke()
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views so the dialog holds no reference to them after its view is gone.
        binding = null
    }

    override fun onCancel(dialog: DialogInterface) {
        // A back press or outside tap cancels, and a cancelled dialog is then dismissed, so
        // onDismiss reports blank_area.
        closeType = "blank_area"
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (!closeReported && reportEnabled) {
            val paramsType = closeType
            if (paramsType != null) {
                // No report is sent without recommend, because its id is part of the event;
                // closeReported is set before tracking, so a second dismissal cannot send it
                // again.
                recommend?.let {
                    closeReported = true
                    Analytics.trackEventWithDefaults(
                        "home_recommend_popup_close",
                        mapOf(
                            "recommend_id" to it.id.toString(),
                            "close_type" to paramsType
                        )
                    )
                }
            }
        }
        // The callback runs after the fragment's own dismissal handling, whether or not a report
        // was sent.
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // context is null when the fragment is detached; in that case registration is retried on
        // the next onStart.
        if (!callbacksRegistered) {
            context?.let {
                it.registerComponentCallbacks(configCallbacks)
                callbacksRegistered = true
            }
        }
        // Applied in onStart because the dialog window exists by then.
        applyDialogLayout()
    }

    override fun onStop() {
        // Mirrors onStart, so the callbacks never outlive the visible dialog.
        if (callbacksRegistered) {
            context?.unregisterComponentCallbacks(configCallbacks)
            callbacksRegistered = false
        }
        super.onStop()
    }

    /** Re-applies the window layout and background after a configuration change. */
    fun updateContent() {
        applyDialogLayout()
        updateBackground()
    }

    private fun updateBackground() {
        // 600dp of width is the threshold here; a missing context counts as narrow.
        val isTablet = context?.let { it.resources.configuration.screenWidthDp >= 600 } ?: false
        // Without a view there is nothing to restyle.
        val b = binding ?: return
        b.header.setBackgroundResource(
            if (isTablet) R.drawable.bg_home_recommend_dialog_center else R.drawable.bg_carry_sheet
        )
    }

    /**
     * Reapplies layout and background whenever the configuration changes, for example on rotation,
     * while the dialog is started.
     */
    private val configCallbacks = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            applyDialogLayout()
            updateBackground()
        }
        override fun onLowMemory() { /* no-op */ }
    }

    private fun applyDialogLayout() {
        // Nothing to lay out until the dialog has a window.
        val window = dialog?.window ?: return
        val ctx = requireContext()
        val isTablet = ctx.resources.configuration.screenWidthDp >= 600

        // applyDialogLayout refreshes the background too, so onStart needs no separate call.
        updateBackground()

        if (isTablet) {
            window.setGravity(Gravity.CENTER)
            // Example: on a 720dp-wide screen the dialog is centered, 360 passed through
            // CoroutineLauncher.dpToPx wide, and as tall as its content.
            window.setLayout(CoroutineLauncher.dpToPx(360), ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setWindowAnimations(R.style.CommonDialogAnim)
        } else {
            // Narrow screens get a bottom dialog that spans the full width and wraps its height.
            window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setWindowAnimations(R.style.show_bottom_in_out)
        }
    }
}
