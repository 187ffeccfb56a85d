package unnamed

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.base.banner.indictor.BaseIndicator
import com.base.subscribe.module.login.ALiLoginActivity
import com.base.subscribe.module.product.SubFeatureFragment
import com.base.subscribe.module.product.dialog.AutoRenewalNoticeDialog
import com.base.subscribe.module.product.dialog.MemberNoticeDialog
import com.base.subscribe.module.renewal.frag.AutoRenewalFrag
import com.base.subscribe.module.renewal.frag.OpenRecordFrag
import com.base.subscribe.widget.banner.indictor.BaseBannerIndicator
import com.google.android.material.tabs.TabLayout
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.page.fragment.PlNoSmsFrag
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import com.solrodor.kmzs.bean.AgentGatherTabBean
import com.solrodor.kmzs.business.aippt.result.AiPptResultFragment
import com.talmevan.kitcommon.widget.StatusBar
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import okhttp3.sse.EventSource

/**
 * Kinds 0, 4, 5, 6, 15, 16, 17, 19, 20, 23 and 25 of ImageLoadCallback3, moved out of it:
 * nothing constructs an ImageLoadCallback3 with these kinds, and they need members no file holds,
 * so this file stays out of the build.
 */
class ImageLoadCallback3Unwired(val kind: Int, val target: Any?) : Lambda<Any?>(0), Function0<Any?> {

    fun runSecondary() {
        when (kind) {
            17 -> {
                (target as AiPptResultFragment).startPollingIfNeeded()
            }
            19 -> {
                DownVoteSheet.updateConfirmState(target as DownVoteSheet)
            }
            20 -> {
                val carryVideoPage = target as CarryVideoPage
                // The flag is set before launching, so repeated calls start exitWizard at most
                // once, even while the first coroutine is still running.
                if (!carryVideoPage.closeRequested) {
                    carryVideoPage.closeRequested = true
                    // The coroutine runs in the activity's lifecycle scope. It is cancelled when
                    // the activity is destroyed, not when this page is.
                    carryVideoPage.requireActivity().lifecycleScope.launch {
                        carryVideoPage.exitWizard()
                    }
                }
            }
            23 -> {
                val presenter = target as CarryVideoProductPresenter
                val context = presenter.safeContext
                // Without a context the picker is never opened, and nothing reports the skip.
                if (context != null) {
                    val config = MediaPickerConfig()
                    config.context = context
                    // Only one item can be picked. The result goes to ProductMediaCallback with
                    // mode 3 on the same presenter.
                    config.maxCount = 1
                    config.mediaType = 2
                    MediaPicker(config).pick(ProductMediaCallback(3, presenter))
                }
            }
            25 -> {
                (target as CarryVideoScriptFragment).viewModel.setBusy(true, true)
            }
        }
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val indicator = target as BaseBannerIndicator
                // Posting defers the runnable to the view's message queue, so it runs after the
                // current UI work. If the view is not yet attached, it runs once the view is
                // attached.
                indicator.post(BannerIndicatorRunnable(indicator, 0))
                return Unit
            }
            4 -> {
                (target as AutoRenewalFrag).sendCloseNet()
                return Unit
            }
            5 -> {
                val view = (target as AutoRenewalNoticeDialog).layoutInflater
                    .inflate(com.base.subscribe.R.layout.dialog_auto_renewal_notice, null, false)
                var id = com.base.subscribe.R.id.confirm
                val confirm = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                if (confirm != null) {
                    id = com.base.subscribe.R.id.content
                    val content = ViewBindings.findChildViewById<LinearLayout>(view, id)
                    if (content != null) {
                        id = com.base.subscribe.R.id.msg
                        val msg = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (msg != null) {
                            id = com.base.subscribe.R.id.title
                            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                            if (title != null) {
                                val root = view as ConstraintLayout
                                return DialogAutoRenewalNoticeBinding(root, confirm, content, msg, title)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            6 -> {
                (target as SubFeatureFragment).doLogin()
                return Unit
            }
            15 -> {
                val view = (target as AipptConfirmDialogHost).layoutInflater
                    .inflate(com.solrodor.kmzs.R.layout.dialog_aippt_generate_confirm, null, false)
                var id = com.solrodor.kmzs.R.id.card_container
                val cardContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                if (cardContainer != null) {
                    id = com.solrodor.kmzs.R.id.iv_close
                    val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                    if (ivClose != null) {
                        id = com.solrodor.kmzs.R.id.tv_cancel
                        val tvCancel = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (tvCancel != null) {
                            id = com.solrodor.kmzs.R.id.tv_confirm
                            val tvConfirm = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                            if (tvConfirm != null) {
                                id = com.solrodor.kmzs.R.id.tv_desc
                                val tvDesc = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                if (tvDesc != null) {
                                    id = com.solrodor.kmzs.R.id.tv_title
                                    val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                    if (tvTitle != null) {
                                        val root = view as FrameLayout
                                        return DialogAipptGenerateConfirmBinding(
                                            root, cardContainer, ivClose, tvCancel, tvConfirm, tvDesc, tvTitle
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            16 -> {
                val aiPptEffectRunner = target as AiPptEffectRunner
                return AiPptEffectController(aiPptEffectRunner)
            }
        }
        return Unit
    }
}
