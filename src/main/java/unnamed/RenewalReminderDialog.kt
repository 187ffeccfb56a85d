/*
 * One dialog class serves three layouts, chosen by constructor: a rename editor, a renewal
 * reminder and a bottom watermark-settings sheet. Each constructor sets a mode, puts its own
 * arguments in the untyped args0 and args1 slots, and delays inflating the matching binding behind
 * a lazy. onCreate, onStart and dismiss branch on mode, and every cast of args0 or args1 matches
 * what that mode's constructor stored. The typed binding accessors must therefore be read only in
 * the mode that built them. The watermark mode owns a main-thread coroutine scope, which dismiss
 * cancels.
 */
package unnamed

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.ViewGroup
import com.solrodor.kmzs.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class RenewalReminderDialog : BaseDialog2 {

    // region Fields

    private val views: Lazy<Any>
    /**
     * Set once per constructor from the private constants below: EDIT_DIALOG is 0, REMINDER_DIALOG
     * is 1 and WATERMARK_DIALOG is 2.
     */
    private val mode: Int
    /**
     * Holds the rename mode's original name, the reminder's message, or the watermark mode's
     * confirm callback.
     */
    private val args0: Any?
    private val args1: Any?

    // endregion

    // region Constructors

    constructor(context: BaseActivity) : this(context, null) {
    }

    constructor(context: BaseActivity, onConfirmClick: (() -> Unit)?) : super(
        context, R.style.AppDialog
    ) {
        this.mode = WATERMARK_DIALOG
        args0 = onConfirmClick
        views = lazy { WatermarkSettingBinding.inflate(layoutInflater) }
        // SupervisorJob keeps one failing child from cancelling the others, and Main.immediate
        // starts work at once when the launch already runs on the main thread.
        args1 = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    }

    /**
     * The rename mode uses the base class's default theme, while the other two modes pass a style.
     */
    constructor(
        context: BaseActivity,
        originName: String,
        onConfirm: RenameConfirmCallback
    ) : super(context) {
        this.mode = EDIT_DIALOG
        this.args0 = originName
        this.args1 = onConfirm
        views = lazy { DialogCarryRenameBinding.inflate(layoutInflater) }
    }

    /**
     * Reminder mode with the AppDialog style.
     */
    constructor(
        context: BaseActivity,
        content: String,
        onConfirm: (() -> Unit)?
    ) : this(context, content, R.style.AppDialog, onConfirm)

    constructor(
        context: BaseActivity,
        content: String,
        themeResId: Int,
        onConfirm: (() -> Unit)?
    ) : super(context, themeResId) {
        this.mode = REMINDER_DIALOG
        this.args0 = content
        this.args1 = onConfirm
        views = lazy { DialogRenewalReminderBinding.inflate(layoutInflater) }
    }

    // endregion

    // region Properties

    val editBinding: DialogCarryRenameBinding
        get() = views.value as DialogCarryRenameBinding

    /**
     * Each typed binding casts the shared lazy, so reading one outside its own mode throws
     * ClassCastException.
     */
    val watermarkBinding: WatermarkSettingBinding
        get() = views.value as WatermarkSettingBinding

    val renewalBinding: DialogRenewalReminderBinding
        get() = views.value as DialogRenewalReminderBinding

    /** args1: the rename callback, the reminder's confirm callback or the watermark mode's scope. */
    val extra: Any?
        get() = args1

    /** The watermark mode's confirm callback (args0); null in the other modes. */
    @Suppress("UNCHECKED_CAST")
    val content: (() -> Unit)?
        get() = args0 as? () -> Unit

    // endregion

    // region Public Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        when (mode) {
            EDIT_DIALOG -> {
                super.onCreate(savedInstanceState)
                setContentView(editBinding.root)
                window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                editBinding.editCarryName.setText(args0 as String)
                // Places the cursor after the end of the original name.
                editBinding.editCarryName.setSelection((args0 as String).length)

                editBinding.btnCancel.debouncedClick { dismiss() }
                // The callback gets the edited text exactly as typed, with no trimming or empty
                // check, and then the dialog closes.
                editBinding.btnSave.debouncedClick {
                    val name = editBinding.editCarryName.text.toString()
                    (args1 as RenameConfirmCallback).invoke(name)
                    dismiss()
                }
            }

            REMINDER_DIALOG -> {
                super.onCreate(savedInstanceState)
                // The reminder can't be dismissed by tapping outside, while the watermark sheet
                // can.
                setCanceledOnTouchOutside(false)
                setContentView(renewalBinding.root)
            }

            else -> {
                super.onCreate(savedInstanceState)
                setCanceledOnTouchOutside(true)
                setContentView(watermarkBinding.root)
                // The watermark sheet slides in from the bottom at full width.
                window?.apply {
                    setWindowAnimations(R.style.show_bottom_in_out)
                    setGravity(Gravity.BOTTOM)
                    setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }

                watermarkBinding.tvWatermarkDesc.text = buildWatermarkDesc()

                watermarkBinding.ivClose.debouncedClick { dismiss() }

                // The switch starts from the stored k_clear_water flag, and tapping it here only
                // toggles isSelected.
                watermarkBinding.ivSwitch.isSelected = KvStore.getInstance().getBoolean("k_clear_water", false)
                watermarkBinding.ivSwitch.debouncedClick {
                    watermarkBinding.ivSwitch.isSelected = !watermarkBinding.ivSwitch.isSelected
                }

                watermarkBinding.tvSave.debouncedClick { dismiss() }

                (args1 as CoroutineScope).launch(block = watermarkPreferenceBlock(this@RenewalReminderDialog))
            }
        }
    }

    /**
     * Reminder mode sets its text and clicks in onStart rather than onCreate, so they are applied
     * again each time the dialog starts.
     */
    override fun onStart() {
        when (mode) {
            REMINDER_DIALOG -> {
                super.onStart()
                val message = args0 as String
                // A blank message leaves the layout's own text in place.
                if (message.isNotBlank()) {
                    renewalBinding.tvMessage.text = message
                }

                renewalBinding.tvManualDesc.setText(R.string.str_renewal_reminder_cancel_method)

                renewalBinding.tvCancel.debouncedClick { dismiss() }

                // Confirm runs the optional callback and then dismisses; cancel and close only
                // dismiss.
                renewalBinding.tvConfirm.debouncedClick {
                    (args1 as (() -> Unit)?)?.invoke()
                    dismiss()
                }

                renewalBinding.ivClose.debouncedClick { dismiss() }
            }

            else -> super.onStart()
        }
    }

    /**
     * Watermark mode cancels its scope first, which stops the coroutine launched in onCreate.
     */
    override fun dismiss() {
        when (mode) {
            WATERMARK_DIALOG -> {
                (args1 as CoroutineScope).cancel()
                super.dismiss()
            }

            else -> super.dismiss()
        }
    }

    // endregion

    // region Private Methods

    private fun buildWatermarkDesc(): CharSequence {
        // Bolds the first occurrence of the bold string inside the full text and returns plain
        // text if it isn't found. E.g. full "Tap Save now" with bold "Save" gives start 4 and a
        // span from 4 to 8.
        val fullText = context.getString(R.string.str_watermark_dialog_desc2)
        val boldText = context.getString(R.string.str_watermark_dialog_desc2_bold)
        val start = fullText.indexOf(boldText)
        if (start < 0) {
            return fullText
        }
        return SpannableString(fullText).apply {
            setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                start + boldText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * DEFAULT_MODE and defaultMode hold 0, the same value as EDIT_DIALOG.
     */
    companion object {
        const val DEFAULT_MODE = 0
        val defaultMode: Int
            get() = DEFAULT_MODE
        private const val EDIT_DIALOG = 0
        private const val REMINDER_DIALOG = 1
        private const val WATERMARK_DIALOG = 2
    }

    // endregion
}
