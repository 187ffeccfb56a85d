/*
 * Builds the profile settings sheet from its layout, wires its back, close and field rows to
 * numbered actions, and keeps the shown agent name in step with the view model's profile flow.
 * Construction binds the views, registers the debounced listeners and starts the load job, then
 * writes the current name. onShown re-reads the name and reloads the list each time the sheet
 * appears. Row taps reach onAction, which opens the name editor or, through showProfileDialog, the
 * text editor. The text editor is given code 8, which onAction uses to save contents. onDestroy
 * cancels the load job and dismisses any dialogs still held.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import kotlinx.coroutines.Job

class ClawProfileSheet(
    inflater: LayoutInflater,
    parent: FrameLayout,
    scope: LifecycleCoroutineScope,
    private val viewModel: ProfileViewModel,
    private val onBack: () -> Unit,
    private val onClose: () -> Unit
) : ChannelSheet {
    /**
     * Runs once at construction and either returns a binding holding the ten views the sheet uses
     * or throws. Lookups whose results are not kept still enforce that every listed child exists
     * in the inflated layout.
     */
    private val binding: ProfileBinding = run {
        val view = inflater.inflate(R.layout.layout_claw_settings_profile, parent, false)
        // Every required child is looked up in layout order; the first missing one is reported by name.
        var id = R.id.clAboutMe
        // The do-while(false) runs its body once. Each step sets id before its lookup, so a break
        // leaves id naming the child that was not found: a missing clPersona, for example, exits
        // with id = R.id.clPersona. Success leaves by return@run, so the throw below is reached
        // only through a break.
        missing@ do {
            val clAboutMe = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@missing
            id = R.id.clBasicCard
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@missing
            id = R.id.clNameValue
            val clNameValue = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@missing
            id = R.id.clPersona
            val clPersona = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@missing
            id = R.id.clPersonalCard
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@missing
            id = R.id.clPrinciple
            val clPrinciple = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@missing
            // The cast expects the layout's root to be a ConstraintLayout. Any other root type
            // ends in ClassCastException here rather than the missing-view exception.
            val root = view as ConstraintLayout
            id = R.id.clWorkflow
            val clWorkflow = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@missing
            id = R.id.dividerPersona
            ViewBindings.findChildViewById<View>(view, id) ?: break@missing
            id = R.id.dividerPrinciple
            ViewBindings.findChildViewById<View>(view, id) ?: break@missing
            id = R.id.dividerWorkflow
            ViewBindings.findChildViewById<View>(view, id) ?: break@missing
            id = R.id.ivAboutMe
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.ivAboutMeArrow
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.ivDisclaimer
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.ivNameEdit
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.ivPersona
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.ivPersonaArrow
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.ivPrinciple
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.ivPrincipleArrow
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.ivProfileBack
            val ivProfileBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.ivProfileSheetClose
            val ivProfileSheetClose = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.ivWorkflow
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.ivWorkflowArrow
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.llDisclaimer
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@missing
            id = R.id.llNameLabel
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@missing
            id = R.id.llPersonalTitle
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@missing
            id = R.id.nsvProfileContent
            val nsvProfileContent = ViewBindings.findChildViewById<NestedScrollView>(view, id) ?: break@missing
            id = R.id.tvAboutMeDesc
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvAboutMeTitle
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvBasicTitle
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvDisclaimer
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvNameLabel
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvNameRequired
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvNameValue
            val tvNameValue = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvPersonaDesc
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvPersonaTitle
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvPersonalHint
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvPersonalOptional
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvPersonalTitle
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvPrincipleDesc
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvPrincipleTitle
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvProfileSheetTitle
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvWorkflowDesc
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvWorkflowTitle
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            return@run ProfileBinding(
                root,
                clAboutMe,
                clNameValue,
                clPersona,
                clPrinciple,
                clWorkflow,
                ivProfileBack,
                ivProfileSheetClose,
                nsvProfileContent,
                tvNameValue
            )
        } while (false)
        // getResourceName returns the package:type/entry form, so the message names the absent
        // view rather than a raw integer id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
    /**
     * The editor dialogs are held so that opening a new one can dismiss the previous instance, and
     * so that onDestroy can close whatever is still open.
     */
    private var infoDialog: EditNameDialog? = null
    private var sheetDialog: PersonalInfoDialog? = null
    private var actionDialog: Dialog? = null
    /**
     * Set in init; cancelled and cleared in onDestroy.
     */
    private var loadJob: Job? = null
    private var isDismissed = false

    override fun getRoot(): ConstraintLayout = binding.root

    init {
        val bind = binding
        ViewClickUtils.setDebouncedClickListener(bind.ivProfileBack, ProfileSheetAction(this, 0))
        ViewClickUtils.setDebouncedClickListener(bind.ivProfileSheetClose, ProfileSheetAction(this, 1))
        ViewClickUtils.setDebouncedClickListener(bind.clNameValue, ProfileSheetAction(this, 2))
        ViewClickUtils.setDebouncedClickListener(bind.clPrinciple, ProfileSheetAction(this, 3))
        ViewClickUtils.setDebouncedClickListener(bind.clWorkflow, ProfileSheetAction(this, 4))
        ViewClickUtils.setDebouncedClickListener(bind.clPersona, ProfileSheetAction(this, 5))
        ViewClickUtils.setDebouncedClickListener(bind.clAboutMe, ProfileSheetAction(this, 6))
        loadJob = CoroutineLauncher.launch(scope, null, null, JobLauncherCoroutine(this, null), 3)
        // The name is written straight from the flow's current value, without waiting for the
        // launched job, so the row has text from the start.
        bind.tvNameValue.text = getDisplayName()
    }

    /**
     * Runs each time the sheet is shown. The name is re-read in case it changed while the sheet
     * was hidden. loadList is called again because showProfileDialog opens nothing until the load
     * state is LOADED.
     */
    override fun onShown() {
        Analytics.logEvent("claw_profile_show", null, 0, 6)
        binding.tvNameValue.text = getDisplayName()
        viewModel.loadList()
    }

    /**
     * Returns false unconditionally, so this sheet never reports back as blocked.
     */
    override fun isBackBlocked(): Boolean {
        return false
    }

    /**
     * Each handle is nulled after use, so a second call finds nothing to cancel or dismiss.
     */
    override fun onDestroy() {
        loadJob?.cancel(null)
        loadJob = null
        infoDialog?.dismiss()
        infoDialog = null
        sheetDialog?.dismiss()
        sheetDialog = null
        actionDialog?.dismiss()
        actionDialog = null
    }

    /**
     * Replaces the bottom padding rather than adding to it, so repeated calls with the same
     * bottomPadding give the same result. The new value is 16 dp in pixels plus bottomPadding, and
     * the other three sides are kept.
     */
    override fun applyBottomPadding(bottomPadding: Int) {
        val v = binding.nsvProfileContent
        v.setPadding(
            v.paddingLeft,
            v.paddingTop,
            v.paddingRight,
            CoroutineLauncher.dpToPx(16) + bottomPadding
        )
    }

    private fun getDisplayName(): String {
        // ifBlank treats an empty or whitespace-only name like a missing one; for example, "  "
        // shows the default name string.
        return viewModel.profileFlow.value.ifBlank { binding.root.context.getString(R.string.str_claw_profile_default_name) }
    }

    fun showProfileDialog(field: ProfileField) {
        val bind = viewModel
        // A single snapshot of the UI state is read, so the saving check, the load check and the
        // contents handed to the dialog all come from the same state.
        val value = bind.uiState.value
        // While a save is in progress the tap is ignored.
        if (value.isSaving) return
        // The profile has to be loaded before it can be edited.
        if (value.loadState != LoadStatus.LOADED) {
            // Here the tap only triggers a load and opens nothing. The user has to tap again once
            // the state is LOADED.
            bind.loadList()
            return
        }
        // At most one text editor is open at a time; the previous one is closed before the new one
        // is shown.
        sheetDialog?.dismiss()
        val v: Context = binding.root.context
        val dlg = PersonalInfoDialog(v, field, value.contents, ProfileSheetAction(this, 8))
        dlg.show()
        sheetDialog = dlg
    }
    /**
     * The sheet's actions by code: 0 back, 1 close, 2 the name editor, 3 to 6 the principle,
     * workflow, persona and about-me texts, 8 saves the texts [arg] the editor returns.
     */
    fun onAction(code: Int, arg: Any?) {
        // Codes not listed here do nothing.
        when (code) {
            0 -> onBack()
            1 -> onClose()
            2 -> {
                // Keeps the same one-at-a-time rule as the text editor. The editor starts from the
                // raw profile name, not the default shown for a blank one, and saves through
                // saveName.
                infoDialog?.dismiss()
                infoDialog = EditNameDialog(binding.root.context, viewModel.profileFlow.value) { viewModel.saveName(it) }
                    .also { it.show() }
            }
            3 -> showProfileDialog(ContentTab.PRINCIPLE)
            4 -> showProfileDialog(ContentTab.WORKFLOW)
            5 -> showProfileDialog(ContentTab.PERSONA)
            6 -> showProfileDialog(ContentTab.ABOUT_ME)
            // arg must be a PersonalContents. Any other value, including null, throws
            // ClassCastException at this cast.
            8 -> viewModel.saveContents(arg as PersonalContents)
        }
    }

    /** The load job: the shown name follows the agent's profile name while the sheet lives. */
    suspend fun collectName() {
        // collect suspends for as long as the flow keeps running. It returns only if the flow
        // completes or the calling job is cancelled.
        viewModel.profileFlow.collect { binding.tvNameValue.text = getDisplayName() }
    }
}
