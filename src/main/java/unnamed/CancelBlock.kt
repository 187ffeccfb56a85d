/*
 * Runs one of several deferred actions, chosen by kind, against owner. Kinds 0 to 2 inflate a
 * dialog layout with the owner's inflater and build its binding. Kinds 3 and 4 tear down upload
 * work. Kind 5 and every other kind return a ViewModelStore. The owner must be the type its kind
 * casts to, or invoke throws ClassCastException, and the result type depends on kind: a binding,
 * Unit or a store.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.Job

class CancelBlock(private val kind: Int, private val owner: Any) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            // Required views are looked up in a fixed order, and the first one missing ends the
            // run block with null. Lookups whose result is not kept still make that view
            // mandatory.
            0 -> {
                val rootView = (owner as RenewalReminderDialog).getLayoutInflater()
                    .inflate(R.layout.dialog_renewal_reminder, null, false)
                // id holds the view looked up last, so a missing view can be reported by name
                var id = R.id.ivClose
                val binding = run {
                    val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: return@run null
                    id = R.id.ivCrown
                    ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: return@run null
                    id = R.id.ivMask
                    ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: return@run null
                    id = R.id.tvCancel
                    val tvCancel = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@run null
                    id = R.id.tvCancelMethod
                    val tvCancelMethod =
                        ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@run null
                    id = R.id.tvConfirm
                    val tvConfirm = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@run null
                    id = R.id.tvContent
                    val tvContent = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@run null
                    id = R.id.tvTitle
                    ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@run null
                    DialogRenewalReminderBinding(
                        rootView as LinearLayout,
                        ivClose,
                        tvCancel,
                        tvCancelMethod,
                        tvConfirm,
                        tvContent
                    )
                }
                // id still holds the view looked up last, so the message names the first missing
                // one. If ivCrown is absent, id was just set to R.id.ivCrown, run returns null,
                // and its resource name is reported.
                binding ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )
            }

            // Same check-then-bind pattern for the watermark layout. Ten views must exist, but
            // only four are passed to the binding with the ConstraintLayout root.
            1 -> {
                val rootView = (owner as RenewalReminderDialog).getLayoutInflater()
                    .inflate(R.layout.dialog_watermark_setting, null, false)
                var id = R.id.ivClose
                val binding = run {
                    val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: return@run null
                    id = R.id.ivSwitch
                    val ivSwitch = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: return@run null
                    id = R.id.llSaveHint
                    ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@run null
                    id = R.id.scrollDesc
                    ViewBindings.findChildViewById<ScrollView>(rootView, id) ?: return@run null
                    id = R.id.tvDesc1
                    ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@run null
                    id = R.id.tvDesc2
                    val tvDesc2 = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@run null
                    id = R.id.tvDesc3
                    ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@run null
                    id = R.id.tvSave
                    val tvSave = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@run null
                    id = R.id.tvSaveHint
                    ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@run null
                    id = R.id.tvSwitchLabel
                    ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@run null
                    id = R.id.tvTitle
                    ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@run null
                    // The root must be a ConstraintLayout, or this cast throws after every view
                    // check has passed.
                    WatermarkSettingBinding(rootView as ConstraintLayout, ivClose, ivSwitch, tvDesc2, tvSave)
                }
                binding ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )
            }

            // The owner here is a WebDomainDialog, unlike kinds 0 and 1. clDomain is checked
            // first, so it is the name reported when the layout lacks it.
            2 -> {
                val rootView = (owner as WebDomainDialog).getLayoutInflater()
                    .inflate(R.layout.dialog_web_entry, null, false)
                var id = R.id.clDomain
                val binding = run {
                    ViewBindings.findChildViewById<ConstraintLayout>(rootView, id) ?: return@run null
                    id = R.id.ivClose
                    val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: return@run null
                    id = R.id.ivTop
                    ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: return@run null
                    id = R.id.tvCopy
                    val tvCopy = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@run null
                    id = R.id.tvDesc
                    ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@run null
                    id = R.id.tvDomain
                    val tvDomain = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@run null
                    id = R.id.tvTitle
                    ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@run null
                    // The root must be a FrameLayout, and only the close, copy and domain views
                    // are kept.
                    WebEntryBinding(rootView as FrameLayout, ivClose, tvCopy, tvDomain)
                }
                binding ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )
            }

            // Hands the upload handler to ScopeFactory.cancelScope and returns Unit.
            3 -> {
                ScopeFactory.cancelScope(owner as FileUploadHandler)
                Unit
            }

            4 -> {
                // Logs under the UploadFileAction tag, then cancels the owning Job with no cause.
                LogHelper.d("UploadFileAction", "文件上传完成")
                (owner as Job).cancel(null)
                Unit
            }

            // Kind 5 takes the store from the fragment's storeOwner(). Any other kind expects a
            // Lazy whose value, forced on this call, is a ViewModelStoreOwner.
            5 -> (owner as BaseBindingFragment2).storeOwner().viewModelStore
            else -> ((owner as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        }
    }
}
