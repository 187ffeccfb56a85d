/*
 * Serves as one shared no-argument callback: the integer kind picks a branch, and target is cast
 * to the type that branch needs, so a mismatched pair fails with ClassCastException. invoke()
 * returns a result: a view binding, an adapter, a string or parcelable read from fragment
 * arguments, or a repository wrapper. Kinds 7, 10, 17 and 19 through 26 instead go to
 * runSecondary(), which acts on views, activities or an event stream and returns Unit. Most
 * binding branches follow one pattern: inflate a layout with no parent, look up each required
 * child in a fixed order, and throw naming the first child that is absent.
 */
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
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.base.banner.indictor.BaseIndicator
import com.base.subscribe.module.login.ALiLoginActivity
import com.base.subscribe.module.product.dialog.MemberNoticeDialog
import com.base.subscribe.module.renewal.frag.OpenRecordFrag
import com.google.android.material.tabs.TabLayout
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.page.fragment.PlNoSmsFrag
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import com.solrodor.kmzs.bean.AgentGatherTabBean
import com.talmevan.kitcommon.widget.StatusBar
import kotlin.jvm.internal.Lambda
import okhttp3.sse.EventSource
import android.app.Activity

/**
 * Shared no-argument callback; [kind] selects the action performed on [target].
 */
class ImageLoadCallback3(val kind: Int, val target: Any?) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Any kind without its own branch, such as 4 or 29, reaches the else branch and is treated as
     * a rename dialog target, so a new kind needs its own branch here before it is used.
     */
    override fun invoke(): Any? {
        when (kind) {
            1 -> {
                var adapter: Any? = null
                // A detached fragment, where requireContext() throws IllegalStateException, and a
                // target of the wrong type both end in the catch, so the caller gets null rather
                // than an exception.
                try {
                    val context = (target as OpenRecordFrag).requireContext()
                    adapter = SubscribeRecordAdapter(context)
                } catch (e: Exception) {
                    // The adapter stays null when no context is available.
                }
                return adapter
            }
            2 -> {
                val activity = target as ALiLoginActivity
                // The protocol box is ticked before login() is called, so it is already checked
                // when login() starts.
                activity.viewBinding.cbProtocol.isChecked = true
                activity.login()
                return Unit
            }
            3 -> {
                // Inflating with a null parent and attachToRoot false returns the layout's own
                // root view, unattached, which later becomes the binding root.
                val view = (target as MemberNoticeDialog).layoutInflater
                    .inflate(com.base.subscribe.R.layout.dialog_member_notice, null, false)
                // id is reassigned before each lookup, so after a failed lookup it holds the
                // missing child's id; for example, if container is found but iv_close is not, the
                // exception names iv_close.
                var id = com.base.subscribe.R.id.container
                val container = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                if (container != null) {
                    id = com.base.subscribe.R.id.iv_close
                    val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                    if (ivClose != null) {
                        id = com.base.subscribe.R.id.title
                        val title = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (title != null) {
                            id = com.base.subscribe.R.id.tvGoPay
                            val tvGoPay = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                            if (tvGoPay != null) {
                                id = com.base.subscribe.R.id.tvMemberNoticeInfo
                                val tvMemberNoticeInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                if (tvMemberNoticeInfo != null) {
                                    // This cast assumes the layout's root element is a
                                    // ConstraintLayout; any other root throws ClassCastException
                                    // instead of the missing-view error.
                                    val root = view as ConstraintLayout
                                    return DialogMemberNoticeBinding(
                                        ivClose, title, tvGoPay, tvMemberNoticeInfo, root, container
                                    )
                                }
                            }
                        }
                    }
                }
                // Reached only when some lookup returned null; getResourceName turns the stored id
                // into a readable resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // runSecondary() has its own branches only for 7, 10, 21, 22 and 24 and sends every
            // other kind to its EventSource branch, so targets for 17, 19, 20, 23, 25 and 26 must
            // be EventSource instances.
            7, 10, 17, 19, 20, 21, 22, 23, 24, 25, 26 -> {
                runSecondary()
                return Unit
            }
            8 -> {
                val view = (target as LoginWarnDialog).layoutInflater
                    .inflate(R.layout.dialog_login_warn_layout, null, false)
                // Same inflate-and-check sequence, with three required children checked in the
                // order agree, cancel, info text, and a FrameLayout root.
                var id = R.id.agree
                val agree = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                if (agree != null) {
                    id = R.id.cancel
                    val cancel = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (cancel != null) {
                        id = R.id.tvLoginDialogInfo
                        val tvLoginDialogInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (tvLoginDialogInfo != null) {
                            val root = view as FrameLayout
                            return DialogLoginWarnBinding(root, agree, cancel, tvLoginDialogInfo)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            9 -> {
                val view = (target as PrivacyDialog).layoutInflater
                    .inflate(R.layout.pl_dialog_verify_login_layout, null, false)
                // Four children are required here; agree and cancel share id names with the login
                // warning layout, while tvInfo and tvTitle are specific to this layout.
                var id = R.id.agree
                val agree = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                if (agree != null) {
                    id = R.id.cancel
                    val cancel = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (cancel != null) {
                        id = R.id.tvInfo
                        val tvInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (tvInfo != null) {
                            id = R.id.tvTitle
                            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                            if (tvTitle != null) {
                                val root = view as FrameLayout
                                return DialogVerifyLoginBinding(root, agree, cancel, tvInfo, tvTitle)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            11 -> {
                val arguments = (target as PlVerifyInputFrag).arguments
                // Bundle.getString with a default gives "" when the key is absent, and the elvis
                // covers a fragment with no arguments, so the result is never null.
                return arguments?.getString("extra_phone", "") ?: ""
            }
            12 -> {
                // requireActivity() throws IllegalStateException before any inflation if the
                // fragment is not attached.
                val view = (target as AboutFragment).requireActivity().layoutInflater
                    .inflate(com.solrodor.kmzs.R.layout.activity_about_us_layout, null, false)
                var id = com.solrodor.kmzs.R.id.ivBack
                val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (ivBack != null) {
                    id = com.solrodor.kmzs.R.id.ivLogo
                    // ivLogo, llTitle, toolbar and tvAppName are only checked for presence: a
                    // missing one still aborts with its name, yet none of them is passed to the
                    // binding.
                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
                        id = com.solrodor.kmzs.R.id.llTitle
                        if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                            id = com.solrodor.kmzs.R.id.toolbar
                            if (ViewBindings.findChildViewById<StatusBar>(view, id) != null) {
                                id = com.solrodor.kmzs.R.id.tvAppName
                                if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                                    id = com.solrodor.kmzs.R.id.tvAppVersion
                                    val tvAppVersion = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                    if (tvAppVersion != null) {
                                        id = com.solrodor.kmzs.R.id.tvTitle
                                        val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                        if (tvTitle != null) {
                                            id = com.solrodor.kmzs.R.id.tvUserId
                                            val tvUserId = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                            if (tvUserId != null) {
                                                val root = view as ConstraintLayout
                                                return ActivityAboutUsBinding(root, ivBack, tvAppVersion, tvTitle, tvUserId)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            13 -> {
                // The comparison is strict, so API 33 itself takes the getParcelable path below;
                // only API 34 and above go through IntentParcelUtil.fromBundle.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    val arguments = (target as AgentGatherFragment).fragment.arguments
                    // A missing arguments bundle or a null result from fromBundle both give null,
                    // while a non-null value of another type fails the cast with
                    // ClassCastException.
                    return if (arguments != null) IntentParcelUtil.fromBundle(arguments) as AgentGatherTabBean? else null
                }
                val arguments = (target as AgentGatherFragment).fragment.arguments
                // Reads the parcelable stored under the "from" key; an absent key yields null.
                return if (arguments != null) arguments.getParcelable<AgentGatherTabBean>("from") else null
            }
            14 -> {
                val view = (target as IntegralPanel).requireActivity().layoutInflater
                    .inflate(com.solrodor.kmzs.R.layout.activity_agent_gather_layout, null, false)
                var id = com.solrodor.kmzs.R.id.ivBack
                val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (ivBack != null) {
                    id = com.solrodor.kmzs.R.id.tabLayout
                    val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, id)
                    if (tabLayout != null) {
                        id = com.solrodor.kmzs.R.id.toolbar
                        // The toolbar must exist in the layout but is not kept in the binding.
                        if (ViewBindings.findChildViewById<StatusBar>(view, id) != null) {
                            id = com.solrodor.kmzs.R.id.tvIntegralCount
                            val tvIntegralCount = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                            if (tvIntegralCount != null) {
                                id = com.solrodor.kmzs.R.id.tvTitle
                                val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                if (tvTitle != null) {
                                    id = com.solrodor.kmzs.R.id.viewPager2
                                    val viewPager2 = ViewBindings.findChildViewById<ViewPager2>(view, id)
                                    if (viewPager2 != null) {
                                        // Unlike the other bindings, this layout's root is
                                        // expected to be a LinearLayout.
                                        val root = view as LinearLayout
                                        return ActivityAgentGatherBinding(
                                            root, ivBack, tabLayout, tvIntegralCount, tvTitle, viewPager2
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            18 -> {
                val coroutineScope = (target as AiPptTaskCoordinator).scope
                val aiPptRemoteRepository = AiPptRemoteRepository
                // Each call builds a new ScopedRepository that pairs the coordinator's scope with
                // the shared AiPptRemoteRepository object.
                return ScopedRepository(coroutineScope, aiPptRemoteRepository)
            }
            27 -> {
                val view = (target as WebDomainDialog).layoutInflater
                    .inflate(com.solrodor.kmzs.R.layout.dialog_carry_auth, null, false)
                // Only one child is required, so id never changes and can be a val, and the null
                // check throws right away.
                val id = com.solrodor.kmzs.R.id.btn_known
                val btnKnown = ViewBindings.findChildViewById<TextView>(view, id)
                if (btnKnown == null) {
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
                }
                val root = view as FrameLayout
                return DialogCarryAuthBinding(root, btnKnown)
            }
            28 -> {
                val view = (target as ActionDialog).layoutInflater
                    .inflate(com.solrodor.kmzs.R.layout.dialog_carry_face_check, null, false)
                // Both image views are required; if both are missing, only iv_close is reported,
                // because the check stops at the first absent view.
                var id = com.solrodor.kmzs.R.id.iv_close
                val ivClose = ViewBindings.findChildViewById<ImageView>(view, id)
                if (ivClose != null) {
                    id = com.solrodor.kmzs.R.id.iv_loading
                    val ivLoading = ViewBindings.findChildViewById<ImageView>(view, id)
                    if (ivLoading != null) {
                        val root = view as FrameLayout
                        return DialogCarryFaceCheckBinding(root, ivClose, ivLoading)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            else -> {
                // Handles every kind that has no other branch: builds the rename dialog binding,
                // requiring the cancel, save and name-edit views in that order.
                val view = (target as CarryRenameDialog).layoutInflater
                    .inflate(com.solrodor.kmzs.R.layout.dialog_carry_rename, null, false)
                var id = com.solrodor.kmzs.R.id.btn_cancel
                val btnCancel = ViewBindings.findChildViewById<TextView>(view, id)
                if (btnCancel != null) {
                    id = com.solrodor.kmzs.R.id.btn_save
                    val btnSave = ViewBindings.findChildViewById<TextView>(view, id)
                    if (btnSave != null) {
                        id = com.solrodor.kmzs.R.id.et_name
                        val etName = ViewBindings.findChildViewById<EditText>(view, id)
                        if (etName != null) {
                            val root = view as FrameLayout
                            return DialogCarryRenameBinding(root, btnCancel, btnSave, etName)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
        }
    }

    /**
     * Carries out the side-effect kinds. It is public, so a direct call with a kind not listed
     * here also reaches the EventSource branch and casts target accordingly.
     */
    fun runSecondary() {
        when (kind) {
            7 -> {
                val baseIndicator = target as BaseIndicator
                // post() queues the runnable on the indicator's message queue, so it runs later on
                // the UI thread rather than inside this call.
                baseIndicator.post(BaseIndicatorRunnable(baseIndicator, 3))
            }
            10 -> {
                // The safe calls skip the selection when viewBinding is null.
                val smsTab: View? = (target as PlNoSmsFrag).viewBinding?.multipleIvAgree
                smsTab?.isSelected = true
                // The callback is invoked even when the binding was null; a null mPlCallback skips
                // it silently.
                PhoneLoginHelper.mPlCallback?.onLoginHuaweiLogin("sms_login")
            }
            21 -> {
                (target as ImageView).setImageResource(com.solrodor.kmzs.R.drawable.ic_carry_script_fold)
            }
            22 -> {
                val delegate = target as CarryVideoPreviewDelegate
                // The result is set before finish() so the caller
                // receives the extra.
                delegate.hostActivity().setResult(Activity.RESULT_OK, Intent().putExtra("extra_edit_again_launched", true))
                delegate.hostActivity().finish()
            }
            // requireActivity() throws IllegalStateException if the presenter's fragment is
            // detached, so finish() is not reached in that case.
            24 -> {
                (target as CarryVideoRecordListPresenter).fragment.requireActivity().finish()
            }
            else -> {
                (target as EventSource).cancel()
            }
        }
    }
}
