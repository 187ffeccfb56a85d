/*
 * Handles the share sheet's buttons. Kind 0 marks every item and adapter row selected, and any
 * other kind builds a share link from the selected messages. Link building prefers the view
 * model's pending copy of each message, keeps one entry per server id, and calls generateShareLink
 * in the fragment's lifecycle scope. Meanwhile pendingRefresh blocks repeat taps and a loading
 * dialog is shown.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import kotlinx.coroutines.launch

class ClawShareClickHandler(
    private val owner: ClawShareSheet,
    private val kind: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (kind) {
            // 全选
            0 -> {
                owner.items.forEach { it.selected = true }
                owner.shareAdapter?.let { ad ->
                    ad.rows.forEach { it.selected = true }
                    // The whole row range is notified with the "select" payload; an empty list
                    // sends no notification.
                    if (ad.rows.isNotEmpty()) ad.notifyItemRangeChanged(0, ad.rows.size, "select")
                }
            }
            // 生成分享链接
            else -> {
                if (owner.selectedItems.isEmpty()) {
                    ToastUtil.showMessage(ChatUtils.getString3(R.string.str_claw_share_none))
                } else if (!owner.pendingRefresh) {
                    val fragment = owner.fragment
                    if (fragment.isAdded) {
                        val vm = owner.viewModel as ClawChatViewModel?
                        val cache = vm?.pendingMessages?.associateBy { it.localId }.orEmpty()
                        // For each selected item, a pending message with the same localId replaces
                        // the item's own message. Without a view model, the item's message is used
                        // as is.
                        val selectedMessages = owner.items.mapNotNull { item ->
                            if (!item.selected) null else cache[item.message.localId] ?: item.message
                        }
                        // 按服务端消息 id 去重，保留首次出现的时间
                        val firstSeen = LinkedHashMap<String, Long>()
                        for (m in selectedMessages) {
                            // The server id falls back to responseId when serverMessageId is null
                            // or blank. Messages with neither are dropped, and a repeated id keeps
                            // the first createdAtMillis seen.
                            val serverId = m.serverMessageId?.takeIf { it.isNotBlank() }
                                ?: m.responseId?.takeIf { it.isNotBlank() }
                            if (serverId == null || firstSeen.containsKey(serverId)) continue
                            firstSeen[serverId] = m.createdAtMillis
                        }
                        val messageIds = firstSeen.entries.sortedWith(PageSortComparator(7)).map { it.key }
                        if (messageIds.isEmpty()) {
                            ToastUtil.showResource(R.string.str_claw_share_link_failed)
                        } else {
                            val chatViewModel = owner.viewModel as ClawChatViewModel?
                            if (chatViewModel == null) {
                                ToastUtil.showResource(R.string.str_claw_share_link_failed)
                            } else {
                                owner.pendingRefresh = true
                                val dialog = owner.dialog2
                                // A dialog that is already showing is reused, so repeat calls
                                // don't stack loading dialogs. If the fragment has no context, no
                                // dialog appears but the request still runs.
                                if (dialog == null || !dialog.isShowing) {
                                    owner.fragment.context?.let { ctx ->
                                        val loading = LoadingDialog(ctx, 2)
                                        loading.setMessage(ctx.getString(R.string.str_claw_share_link_loading))
                                        owner.dialog2 = loading
                                        loading.show()
                                    }
                                }
                                fragment.lifecycleScope.launch {
                                    val res = chatViewModel.generateShareLink(messageIds)
                                    val url = res.data?.url?.takeIf { it.isNotBlank() }
                                    // Both branches clear pendingRefresh and close the loading
                                    // dialog. Only a success with a non-blank url shares the
                                    // result and closes the sheet.
                                    if (res.isSuccess && !url.isNullOrBlank()) {
                                        owner.pendingRefresh = false
                                        owner.dismissLoading2()
                                        ClawShareLauncher.shareClawSession(res.data)
                                        fragment.dismiss()
                                    } else {
                                        owner.pendingRefresh = false
                                        owner.dismissLoading2()
                                        ToastUtil.showResource(R.string.str_claw_share_link_failed)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
