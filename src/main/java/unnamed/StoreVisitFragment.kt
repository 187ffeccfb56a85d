/*
 * Hosts the store-visit carry-video wizard inside an activity. It builds its view binding by hand,
 * puts a CarryVideoWizardFragment into the container unless one was restored, and routes the
 * toolbar back, records and system back actions to StoreVisitAction. CarryVideoTalentStore is
 * reset on a fresh create and again when the activity finishes. A close request asks the channel's
 * view model first: input that can be submitted brings up a confirm dialog, and otherwise the
 * activity is finished once.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.carryvideo.wizard.CarryVideoWizardFragment
import com.talmevan.kitcommon.widget.NavigationBar

import kotlinx.coroutines.launch

class StoreVisitFragment() : BaseViewBindingActivity2() {

    /**
     * Assigned in inflateBinding; reading it before inflation throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AutomationTimeBinding

    /**
     * Becomes true once finish has been scheduled, so later close requests do nothing.
     */
    var closePending = false

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.activity_store_visit, null, false)
        // missingId holds the ID being looked up, so the exception at the end names the first view
        // that was not found.
        var missingId = R.id.navigationBar
        val navigationBar = ViewBindings.findChildViewById<NavigationBar>(view, missingId)
        if (navigationBar != null) {
            missingId = R.id.storeToolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, missingId)
            if (toolbarView != null) {
                // The toolbar's included view is bound to its own nested binding.
                val toolbar = AutomationTimeBinding.bind(toolbarView)
                val root = view as ConstraintLayout
                missingId = R.id.wizardContainer
                val wizardContainer = ViewBindings.findChildViewById<FragmentContainerView>(view, missingId)
                if (wizardContainer != null) {
                    // The root ConstraintLayout fills two slots of the binding.
                    val image01 = AutomationTimeBinding(root, navigationBar, toolbar, root, wizardContainer, 2)
                    binding = image01
                    return image01
                }
            }
        }
        // Reached only when a lookup failed; getResourceName supplies the resource name for the
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun isFragmentHost(): Boolean = true

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Shared repository state is reset when this screen is created fresh, not when a wizard
        // fragment was restored after recreation.
        if (activity.supportFragmentManager.findFragmentById(R.id.wizardContainer) == null) {
            activity.lifecycleScope.launch(AppDispatchers.main) {
                CarryVideoTalentStore.reset()
            }
        }
        // The analytics mode is the label derived from the store-visit channel.
        val mode = LinkUtils.channelSourceLabel(CarryChannel.STORE_VISIT)
        Analytics.trackEventWithDefaults("commerce_show", mapOf("mode" to mode))
        (binding.leading.tvTitle as TextView).setText(R.string.str_store_visit_title)
        (binding.leading.ivConfirm as TextView).setText(R.string.str_store_visit_records)
        kotlin.run {
            // Same check as above: a wizard fragment restored after recreation is kept instead of
            // being replaced.
            if (activity.supportFragmentManager.findFragmentById(R.id.wizardContainer) == null) {
                // The wizard receives its channel as the enum name under "arg_channel".
                val bundle = bundleOf("arg_channel" to CarryChannel.STORE_VISIT.name)
                val carryVideoFragment = CarryVideoWizardFragment()
                carryVideoFragment.arguments = bundle
                activity.supportFragmentManager.beginTransaction().replace(R.id.wizardContainer, carryVideoFragment).commit()
            }
            kotlin.Unit
        }
        (binding.leading.ivBack as ImageView).setDebouncedClickListener(StoreVisitAction(this, 0))
        (binding.leading.ivConfirm as TextView).setDebouncedClickListener(StoreVisitAction(this, 1))
        // The back callback is tied to owner's lifecycle, so it is removed when owner is
        // destroyed.
        activity.onBackPressedDispatcher.addCallback(owner, onBackPressed = StoreVisitAction(this, 2))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Only a real finish resets the store; on a configuration change isFinishing is false, so
        // the state stays for the restored wizard.
        if (activity.isFinishing) {
            CarryVideoTalentStore.reset()
        }
        super.onDestroy(owner)
    }

    /** Asks for confirmation while the wizard holds unsaved input, otherwise closes once. */
    fun onCloseRequested() {
        // A missing view model counts as nothing to submit and leads straight to the close path.
        if (ViewModelHelper2.findViewModelByChannel(CarryChannel.STORE_VISIT)?.canSubmit ?: false) {
            // Cancel only closes the dialog; confirm runs the page's close (DialogBindingLambda kind 6).
            ConfirmDialog(activity).apply {
                message = activity.getString(R.string.str_carry_close_confirm)
                confirmText = activity.getString(R.string.str_carry_close)
                cancelText = activity.getString(R.string.str_carry_continue_edit)
                confirmListener = { DialogBindingLambda(6, this@StoreVisitFragment).invoke() }
            }.show()
        } else if (!closePending) {
            // The flag is set before finish is launched, so repeated back presses or taps while it
            // is pending do nothing.
            closePending = true
            activity.lifecycleScope.launch {
                activity.finish()
            }
        }
    }
}
