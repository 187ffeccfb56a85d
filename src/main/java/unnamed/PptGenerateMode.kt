package unnamed

/**
 * What the PPT intent confirm dialog (IntentConfirmDialog) does when it closes: by default the
 * pending send is cancelled; its generate button generates the PPT, its material button opens the
 * material picker (PptDialogClickAction sets the mode before dismissing).
 */
enum class PptGenerateMode {
    CANCEL_SEND,
    GENERATE,
    PICK
}

/** A chat message the PPT intent picker selected as material for the PPT. */
typealias SelectedDocItem = ChatMessage2
