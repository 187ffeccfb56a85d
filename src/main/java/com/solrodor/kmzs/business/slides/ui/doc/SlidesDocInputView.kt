/*
 * Hosts the text input bar of the slides document page. Init inflates the layout, binds its five
 * child views and wires the send-icon refresh, the IME send action and the clear and submit
 * buttons. A send attempt passes a busy check, an empty-text check and a login check before
 * reaching the optional onBeforeSubmit hook, which decides when onSubmit runs. setOnSubmit turns
 * onSubmit into a ReviseDocEvent built from the activity-scoped SlidesDocViewModel, so fragment
 * must be set first or sends are dropped.
 */
package com.solrodor.kmzs.business.slides.ui.doc

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.eventbus.EventMsg
import unnamed.AppEventBus
import androidx.lifecycle.ViewModelProvider
import unnamed.PageReference
import unnamed.ReviseDocEvent
import unnamed.SlidesDocViewModel
import unnamed.InputViewBinding
import unnamed.UserSession
import unnamed.ViewClickUtils

/**
 * PPT 文档页专用输入条，对外暴露业务钩子（onSubmit / onBeforeSubmit / onBusy）。
 */
class SlidesDocInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Receives the trimmed text, and only after submit has rejected blank text and signed-out
     * users.
     */
    var onSubmit: ((String) -> Unit)? = null
    /**
     * Gets the text plus a continuation. onSubmit runs only when the hook calls that continuation,
     * so a hook that never calls it sends nothing.
     */
    var onBeforeSubmit: ((String, () -> Unit) -> Unit)? = null
    /**
     * Either this or pptBusy being true makes onSendClicked turn the send away.
     */
    var thinking: Boolean = false
    var pptBusy: Boolean = false
    /**
     * Called with false only when a send is turned away while busy and the trimmed text is not
     * blank.
     */
    var onBusy: ((Boolean) -> Unit)? = null
    internal val binding: InputViewBinding
    internal var voiceActive = false
    /**
     * Read by the setOnSubmit wrapper to reach the activity's view model. While null, every send
     * is silently dropped.
     */
    internal var fragment: Fragment? = null
    internal var container: ViewGroup? = null
    internal var voiceView: VoiceAsrView? = null
    internal var inputText = ""
    init {
        // Inflated with attachToRoot false and then added by hand, so root is a direct child.
        // bindViews casts it to FrameLayout, so the layout root must be one.
        val root = LayoutInflater.from(context).inflate(R.layout.slides_view_doc_input, this, false)
        addView(root)
        binding = bindViews(root)
        // Every edit refreshes the send icon, including programmatic setText calls such as
        // clearing.
        binding.edInput.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                updateSendIcon()
            }
        })
        // The keyboard's send action goes through the same busy check as the button. Returning
        // false for other actions leaves them to default handling.
        binding.edInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                onSendClicked(); true
            } else false
        }
        ViewClickUtils.setDebouncedClickListener(binding.ivClear) { binding.edInput.setText("") }
        ViewClickUtils.setDebouncedClickListener(binding.ivVoice) { }
        ViewClickUtils.setDebouncedClickListener(binding.ivSubmit) { onSendClicked() }
        // Sets the disabled icon for the initially empty field.
        updateSendIcon()
    }

    // 逐个查找子 View，缺失时抛出带资源名的异常
    private fun bindViews(root: View): InputViewBinding {
        // missingId always holds the id being looked up, so the exception names the first missing
        // view in the order edInput, inputBar, ivClear, ivSubmit, ivVoice.
        var missingId = R.id.edInput
        val edInput = ViewBindings.findChildViewById<AppCompatEditText>(root, missingId)
        if (edInput != null) {
            missingId = R.id.inputBar
            val inputBar = ViewBindings.findChildViewById<ConstraintLayout>(root, missingId)
            if (inputBar != null) {
                missingId = R.id.ivClear
                val ivClear = ViewBindings.findChildViewById<AppCompatImageView>(root, missingId)
                if (ivClear != null) {
                    missingId = R.id.ivSubmit
                    val ivSubmit = ViewBindings.findChildViewById<AppCompatImageView>(root, missingId)
                    if (ivSubmit != null) {
                        missingId = R.id.ivVoice
                        val ivVoice = ViewBindings.findChildViewById<AppCompatImageView>(root, missingId)
                        if (ivVoice != null) {
                            return InputViewBinding(root as FrameLayout, edInput, inputBar, ivClear, ivSubmit, ivVoice)
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    internal fun onSendClicked() {
        if (thinking || pptBusy) {
            // Example: while busy, "  hi " triggers onBusy(false), but "   " is ignored silently.
            if (currentText().trim().isNotEmpty()) onBusy?.invoke(false)
            return
        }
        submit()
    }

    internal fun submit() {
        // Only the trimmed copy is sent; the field's own text is left untouched here.
        val text = currentText().trim()
        if (text.isEmpty()) return
        if (!UserSession.isLoggedIn()) {
            // A signed-out user gets a login request event instead of a send, and the typed text
            // stays in the field.
            AppEventBus.getDefault().post(EventMsg(15, LoginEvent("dialogue")))
            return
        }
        val doSend = { onSubmit?.invoke(text); Unit }
        val hook = onBeforeSubmit
        // With no hook installed, the send happens immediately.
        if (hook != null) hook(text, doSend) else doSend()
    }


    internal fun hideKeyboard() {
        // The as? cast means a missing service skips hiding the keyboard, but focus is still
        // cleared.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.edInput.windowToken, 0)
        binding.edInput.clearFocus()
    }

    /**
     * A null Editable yields "".
     */
    internal fun currentText(): String = binding.edInput.text?.toString().orEmpty()

    private fun updateSendIcon() {
        val enabled = currentText().trim().isNotEmpty()
        // Only the image changes. ivSubmit stays clickable, and blank text is stopped in submit.
        binding.ivSubmit.setImageResource(if (enabled) R.drawable.ic_send else R.drawable.ic_send_disable)
    }

    /** The cited reference was removed: what was typed against it goes with it. */
    fun clearReference() {
        binding.edInput.setText("")
    }

    /** A send was turned away while busy ([inputMode] false): the keyboard is put away; true focuses the input. */
    fun update(inputMode: Boolean) {
        if (inputMode) binding.edInput.requestFocus() else hideKeyboard()
    }

    /**
     * [hook] sees each send first, with whether a document is being made ([pptBusy]); the send
     * then goes on. Its answer, whether a render runs, is not kept: a send during a render is
     * turned away by the sender's busy check.
     */
    @JvmName("setOnBeforeSubmitHook")
    fun setOnBeforeSubmit(hook: (text: String, isProgress: Boolean) -> Boolean) {
        // pptBusy is read when each send happens, not when the hook is installed.
        onBeforeSubmit = { text, send ->
            hook(text, pptBusy)
            send()
        }
    }

    /**
     * [handler] gets each send as the document page's command: a revision of the document on
     * screen, with the pages cited for it and the template its round used.
     */
    @JvmName("setOnSubmitHandler")
    fun setOnSubmit(handler: (PageReference) -> Unit) {
        onSubmit = { text ->
            val owner = fragment
            if (owner != null) {
                // Scoped to the host activity, so this is the same instance that other screens of
                // that activity get.
                val viewModel = ViewModelProvider(owner.requireActivity())[SlidesDocViewModel::class.java]
                val state = viewModel.controller.state.value
                val pptId = state.currentPptId
                // A pptId with no cited pages gives an empty list. toList takes a snapshot, so the
                // event does not change if the citations change later.
                handler(ReviseDocEvent(pptId, text, state.citedPageIds[pptId].orEmpty().toList(), viewModel.templateConfig))
            }
        }
    }
}
