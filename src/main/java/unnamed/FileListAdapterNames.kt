package unnamed

/** The click on a pending-file row: opens files[index] of a FileListAdapter (kind 5). */
typealias PositionActionLambda = ChoiceClickHandler

/** The binding of the holder, under the name the adapter reads it by. */
val LoadStateViewHolder.binding: ItemAskFileBinding
    get() = viewBinding

// Views of item_ask_file under the names FileListAdapter uses: the icon mask, the name and size
// texts and the retry icon.
val ItemAskFileBinding.iconMask get() = mask
val ItemAskFileBinding.nameText get() = fileName
val ItemAskFileBinding.sizeText get() = fileSize
val ItemAskFileBinding.retryIcon get() = ivRetryLoad

/** The icon drawable for [file]'s type. */
fun FileIcons.fileIconRes(file: AskFile): Int = getIconRes(file)

/** [bytes] as a size text (B, KB, MB...). */
fun formatBytes(bytes: Long): String = FormatUtils.formatBytes(bytes)

/** The upload state of the file: 0 uploading, 2 failed, anything else done. */
val AskFile.loadState: Int
    get() = status
