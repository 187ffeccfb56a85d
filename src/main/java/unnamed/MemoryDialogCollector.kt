/*
 * Binds each ClawMemoryUiState emitted by the memory page's flow to its views, keyboard and
 * dialogs. Visibility and button state are recomputed in full on every emission. The keyboard, the
 * analytics event, the loading dialog and the clear-progress dialog are driven by flags stored on
 * the owner, so each reacts only when its condition changes. Order matters: awaitingRefresh is
 * read for the keyboard decisions before it is overwritten with the current editing flag.
 */
package unnamed

import android.view.View
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * 记忆编辑页 UI 绑定收集器。
 */
class MemoryDialogCollector(
    private val owner: ClawMemoryPage,
) : FlowCollector<ClawMemoryUiState> {
    override suspend fun emit(uiState: ClawMemoryUiState) {
        // The empty placeholder appears only after a finished load with blank saved text and no
        // editing; for example, a LOADED state with savedContent "  " shows it.
        val showAdminEmpty =
            !uiState.isEditing && uiState.loadState ==
                    LoadState.LOADED && uiState.savedContent.isBlank()
        // The content area and the edit button show while editing, even with an empty draft, or
        // whenever saved text exists.
        val showContent = uiState.isEditing ||
                uiState.savedContent.isNotBlank()
        with(owner.binding) {
            llMemoryEmpty.visibility = if (showAdminEmpty) View.VISIBLE else View.GONE
            nsvMemoryContent.visibility = if (showContent) View.VISIBLE else View.GONE
            llMemoryFooter.visibility = if (uiState.isEditing) View.VISIBLE else View.GONE
            ivMemoryBack.visibility = if (!uiState.isEditing) View.VISIBLE else View.GONE
            tvMemoryCancel.visibility = if (uiState.isEditing) View.VISIBLE else View.GONE
            tvMemoryEdit.visibility = if (showContent) View.VISIBLE else View.GONE
            tvMemoryContent.visibility =
                if (!uiState.isEditing && uiState.savedContent.isNotBlank()) View.VISIBLE else View.GONE
            etMemoryContent.visibility = if (uiState.isEditing) View.VISIBLE else View.GONE
            etMemoryContent.isEnabled = uiState.isEditing && !uiState.isSaving &&
                    !uiState.isClearing
            root.apply {
                if (uiState.isEditing) {
                    tvMemoryEdit.apply {
                        setText(R.string.str_claw_profile_save)
                        // Save is enabled only when the draft differs from the saved text and no
                        // save or clear is running; the same test picks dark or grey text below.
                        isEnabled = uiState.isEditing && uiState.draft !=
                                uiState.savedContent && !uiState.isSaving && !uiState.isClearing
                        setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                if (uiState.isEditing && uiState.draft !=
                                    uiState.savedContent && !uiState.isSaving &&
                                    !uiState.isClearing
                                ) {
                                    R.color.color_0d0b1a
                                } else {
                                    R.color.color_b3b3b3
                                }
                            )
                        )
                    }
                    // The text is reset only when it differs, so the user's typing is not
                    // overwritten and the cursor does not jump on every emission; after a reset
                    // the cursor goes to the end.
                    if ((etMemoryContent.text?.toString().orEmpty()) !=
                        uiState.draft) {
                        etMemoryContent.apply {
                            setText(uiState.draft)
                            setSelection(uiState.draft.length)
                        }
                    }
                } else {
                    tvMemoryEdit.apply {
                        setText(R.string.str_edit)
                        isEnabled = !uiState.isBusy()
                        setTextColor(
                            ContextCompat.getColor(
                                root.context, R.color.color_0d0b1a
                            )
                        )
                    }
                    // Blank saved text leaves the previous text in place, and the view is hidden
                    // in that case anyway.
                    if (uiState.savedContent.isNotBlank()) {
                        tvMemoryContent.text =
                            uiState.savedContent
                    }
                }
            }
        }
        owner.applyInsets()
        val showBlockingLoading = uiState.loadState ==
                LoadState.LOADING || uiState.isSaving
        // A blocking load or save, or clear progress, hides the keyboard and skips all show logic.
        if (showBlockingLoading || uiState.showClearProgress) {
            owner.hideKeyboard()
        } else {
            // 编辑状态下弹出键盘，退出编辑时收起。
            val shouldShowKeyboard = uiState.isEditing && !owner.awaitingRefresh
            // When editing and awaitingRefresh is false, the field is posted a task; otherwise the
            // next branch checks memoryLoaded and userEditing, which still hold the previous
            // emission's values because they are updated further down.
            if (shouldShowKeyboard) {
                owner.binding.etMemoryContent.post(ViewActionTask(10, owner.binding.etMemoryContent))
            } else if (uiState.isEditing &&
                !uiState.isClearing && (owner.memoryLoaded ||
                        owner.userEditing)) {
                owner.binding.etMemoryContent.post(ViewActionTask(10, owner.binding.etMemoryContent))
            } else if (!uiState.isEditing && owner.awaitingRefresh) {
                owner.hideKeyboard()
            }
        }
        // Stored after the keyboard checks so that the next emission can tell that editing has
        // just ended.
        owner.awaitingRefresh = uiState.isEditing
        // Sent at the first LOADED state seen while refreshScheduled is false; setting the flag
        // makes later emissions skip it.
        if (!owner.refreshScheduled) {
            if (uiState.loadState == LoadState.LOADED) {
                owner.refreshScheduled = true
                trackEventWithDefaults(
                    "claw_memory_show",
                    mapOf(
                        "has_memory" to
                                if (uiState.savedContent.isNotBlank()) "yes" else
                                    "no"
                    )
                )
            }
        }
        // Runs only when memoryLoaded disagrees with whether a load or save is in progress, and
        // memoryLoaded then holds that busy flag. For example, LOADING with memoryLoaded false
        // gives false on the left and true on the right, so the dialog is shown.
        if ((uiState.loadState != LoadState.LOADING && !uiState.isSaving) !=
            !owner.memoryLoaded) {
            owner.memoryLoaded =
                uiState.loadState == LoadState.LOADING || uiState.isSaving
            if (owner.memoryLoaded) {
                val sheet = owner.sheetDialog
                // A new loading dialog is built only when none is stored or the stored one is no
                // longer showing.
                if ((sheet == null || !sheet.isShowing)) {
                    val dialog = LoadingDialog2(owner.binding.root.context)
                    dialog.setMessage("")
                    owner.sheetDialog = dialog
                    dialog.show()
                }
            } else {
                owner.sheetDialog?.dismiss()
                owner.sheetDialog = null
            }
        }
        // userEditing mirrors showClearProgress, so the clear-progress dialog is opened or closed
        // only when that flag changes.
        if (uiState.showClearProgress != owner.userEditing) {
            owner.userEditing = uiState.showClearProgress
            if (owner.userEditing) {
                if (owner.pickerDialog == null || !owner.pickerDialog!!.isShowing) {
                    val dialog = ActionDialog(
                        owner.binding.root.context,
                        ClawMemoryAction(owner, 0)
                    ).apply {
                        show()
                    }
                    owner.pickerDialog = dialog
                }
            } else {
                val dialog = owner.pickerDialog
                // The field is cleared before dismissing, so the stored reference never points at
                // a closed dialog.
                owner.pickerDialog = null
                dialog?.apply {
                    setOnCancelListener(null)
                    if (isShowing) dismiss()
                }
            }
        }
    }
}
