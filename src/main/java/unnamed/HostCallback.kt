package unnamed

/**
 * The AI image page's (DelayedHost) lazily built parts and its config-loaded callback: kind 7 the
 * chat list adapter (a tap on a reference image closes the keyboard), kind 8 the reference picture
 * adapter (null while the page has no context), kind 9 the model config has loaded (the model
 * views are redrawn).
 */
class HostCallback(private val host: DelayedHost, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        7 -> GenImageChatAdapter(host.hostFragment().requireActivity(), host.chatHistoryManager.contents) {
            host.hideKeyboard()
        }

        8 -> host.hostFragment().context?.let { context ->
            HomeFileAdapter(
                context,
                mOnItemAddClick = { _, _ -> DelayedHost.pickImage(host) },
                // The adapter has already dropped the file; the page follows the new count.
                mOnItemDel = { _ ->
                    host.updatePicListVisibility()
                    host.updateInputState()
                },
                onRetryLoad = { bean, _ -> host.chatHistoryManager.startUploading(context, listOf(bean)) },
                onFileClick = BeforeSubmitListener(1, host),
            )
        }

        else -> {
            host.refreshModelViews()
            Unit
        }
    }
}
