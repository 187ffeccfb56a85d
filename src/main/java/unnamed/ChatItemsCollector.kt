/*
 * Collects chat states and turns each one into the list of rows shown by the presenter's adapter.
 * Messages are walked in order. Each user message becomes its own row, and the non-user messages
 * after it are gathered into ItemCollector groups. Each group is later mapped to an AssistantRound
 * with a think phase, a saved expansion, a content version and a retry flag. The id of the last
 * row is compared with presenter.query to decide whether the list jumps to the end, and the
 * presenter's atBottom flag is used up on every pass.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class ChatItemsCollector(val presenter: ChatPresenter) : FlowCollector<ChatState2> {
        override suspend fun emit(value: ChatState2) {
            buildRows(value)
        }

        suspend fun buildRows(state: ChatState2) {
            val history = state.messages
            val value = history.toList()
            // The replies are written to scrollState before VersionFunction wraps it below, so
            // versions are looked up against this state's replies.
            presenter.scrollState.update(ArrayList(value.filterIsInstance<Reply>()))
            val loading = state.sending
            val contentVersion = VersionFunction(presenter.scrollState)
            val thinkExpanded = state.thinkExpanded
            val list = ArrayList<Any>(value.size)
            var last: ItemCollector? = null
            var position = ""
            var title = ""
            for (other in value) {
                // DocCard entries with a blank doc title are dropped; everything else becomes a
                // row.
                if (other !is DocCard || other.doc.title.isNotBlank()) {
                    if (other is UserMessage) {
                        list.add(UserItem(other))
                        // The user card id is kept so the next assistant group can take it as its
                        // id suffix, and clearing last forces a new group after every user
                        // message.
                        position = other.cardId()
                        last = null
                    } else {
                        // Append to the current group while the message ids match, otherwise open a new group
                        if (last != null && (last.label.isBlank() || other.messageId.isBlank() || other.messageId == last.label)) {
                            last.addItem(other)
                        } else {
                            // The suffix is this message's own card id unless the group directly
                            // follows a user message, e.g. user card u1 then a reply gives
                            // assistant-u1.
                            if (last != null || position.isBlank()) {
                                position = other.cardId()
                            }
                            last = ItemCollector("assistant-$position")
                            last.addItem(other)
                            list.add(last)
                        }
                        // Cleared after any non-user message, so only the first group after a user
                        // message borrows that message's id.
                        position = ""
                    }
                }
            }
            val lastRow = list.lastOrNull()
            val rows = ArrayList<ChatItem>(list.size)
            for (row in list) {
                val result: ChatItem = if (row !is ItemCollector) row as ChatItem else {
                    val rowId = if (row.label.isNotBlank()) row.label else row.id
                    val reply = row.mainItem
                    val footer = row.footerItem
                    // With a footer, a failed or cancelled footer doc gives INTERRUPTED and a
                    // synced footer gives DONE; otherwise the phase is RUNNING unless the reply
                    // failed. Without a footer the reply alone decides, and no reply counts as
                    // DONE.
                    val phase: ThinkPhase = if (footer != null) {
                        when {
                            footer.doc.status == ArtifactStatus.FAILED || footer.doc.status == ArtifactStatus.CANCELLED -> ThinkPhase.INTERRUPTED
                            footer.isSynced() -> ThinkPhase.DONE
                            reply == null || !reply.failed -> ThinkPhase.RUNNING
                            else -> ThinkPhase.INTERRUPTED
                        }
                    } else if (reply == null) {
                        ThinkPhase.DONE
                    } else if (reply.failed) {
                        ThinkPhase.INTERRUPTED
                    } else if (reply.done) {
                        ThinkPhase.DONE
                    } else {
                        ThinkPhase.RUNNING
                    }
                    val extra = row.extraItem
                    val thinkItem = row.footerItem
                    val saved = thinkExpanded[rowId]
                    // A saved expansion is reused only while the phase is unchanged, so going from
                    // RUNNING to DONE, for example, resets it to null.
                    val expanded = if (saved != null && saved.phase == phase) saved.expanded else null
                    val version = if (reply != null) contentVersion(reply.replyId).toInt() else 0
                    // Retry shows only on the last row, while not sending, for a reply that failed
                    // with a network error and has no extra or think item.
                    val showRetry = if (row === lastRow && !loading && reply != null && reply.failed && reply.networkError) extra == null && thinkItem == null else false
                    val isLast = row === lastRow
                    AssistantRound(row.id, rowId, reply, extra, thinkItem, phase, expanded, version, showRetry, isLast)
                }
                rows.add(result)
            }
            val lastItem = rows.lastOrNull()
            if (lastItem != null) {
                title = lastItem.itemId()
            }
            val atBottom = presenter.atBottom
            // Position is kept only when the user was at the bottom and the list is neither
            // selectable nor read-only; atBottom is reset right after, so it counts for this
            // emission only.
            val keepPosition = atBottom && !presenter.selectable && !presenter.readOnly
            presenter.atBottom = false
            // Otherwise the list scrolls to the end when there are no rows or when the last row id
            // differs from the id stored in presenter.query on the previous pass.
            val scrollToEnd = if (keepPosition) false else (rows.isEmpty() || title != presenter.query)
            if (!keepPosition) {
                if (!rows.isEmpty()) {
                    if (title != presenter.query) {
                        presenter.layoutManager.stickyEnabled = true
                    }
                } else {
                    presenter.layoutManager.stickyEnabled = true
                    presenter.setButtonVisible(false)
                }
            }
            presenter.query = title
            val adapter = presenter.adapter
            // This is compared before pendingRefresh is overwritten below, so scrollingDown is set
            // only when the sending flag changed since the last submit.
            if (adapter.pendingRefresh != loading) {
                presenter.scrollingDown = true
            }
            if (scrollToEnd) {
                presenter.pendingScroll = true
            }
            adapter.pendingRefresh = loading
            adapter.submitList(rows, ScrollRunnable(presenter, 1))
        }
    }
