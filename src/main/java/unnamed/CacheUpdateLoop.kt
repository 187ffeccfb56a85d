/*
 * Drains the controller's action queue and routes each event by conversation. Events for the
 * conversation shown in controller.state go straight to handleAction. For another conversation
 * with enabled set, the loop either opens a Bootstrap page (restore with nothing cached) or swaps
 * that conversation in: it parks the current state in caches, takes the target's cached state or
 * builds a fresh one, and dispatches the action on it. With enabled false, the action is reduced
 * against the cached state only, its effects are sent, and the cache entry is dropped once idle
 * and its session has not started.
 */
package unnamed

internal class CacheUpdateLoop(private val controller: ActionDispatcher2) {

    suspend fun run() {

        val iterator = controller.actionQueue.iterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            val conversationKey = event.conversationKey
            val enabled = event.enabled
            val action = event.action
            // Read again for each event, so it reflects whatever the previous event's handleAction
            // left.
            val callerCurrent = controller.state.value

            //当前会话的事件
            if (conversationKey == callerCurrent.conversationKey) {
                controller.handleAction(callerCurrent, action)
            } else {
                //其他会话的事件
                if (enabled) {
                    //该会话的缓存
                    val conversationKeyCache = controller.caches[conversationKey]

                    //没有缓存时打开该会话
                    if (action is ConversationRestored && conversationKeyCache == null) {
                        // Nothing is cached or removed on this path; the action itself is not
                        // dispatched, only the page is opened.
                        controller.openPage(Bootstrap(action.sessionId))
                    } else {
                        //保存当前会话的状态
                        val currentUIState = callerCurrent.isBusy
                        val uiStateConversationKey = callerCurrent.conversationKey
                        // An idle state is kept only if its session exists and its started flag is
                        // true; a busy state is always kept. An idle state whose session never
                        // started is discarded on switch.
                        if (!currentUIState) {
                            val session = controller.sender.sessions[uiStateConversationKey]
                            if (session != null) {
                                val startAtomic = session.started
                                //session 已启动时
                                if (startAtomic != null && startAtomic.get()) {
                                    //缓存 UI 状态
                                    controller.caches[uiStateConversationKey] = callerCurrent
                                }
                            }
                        } else {
                            //缓存 UI 状态
                            controller.caches[uiStateConversationKey] = callerCurrent
                        }
                        // The target's entry leaves the cache because it becomes the live state;
                        // its old value is still held in conversationKeyCache.
                        controller.caches.remove(conversationKey)
                        //更新 caches
                        val newCache = if (conversationKeyCache != null) {
                            // docInterrupted is true only when the cached state had a network
                            // interruption and the doc screen is visible now, e.g. true and false
                            // gives false.
                            val inf = conversationKeyCache.networkInterrupted
                            val filename = callerCurrent.docScreenVisible
                            val dataCache =
                                inf && filename
                            val empty = conversationKeyCache.messages.isEmpty()
                            // The cached state takes the current docScreenVisible, records whether
                            // its messages are empty, and gets a ResumeToken built from its own
                            // sessionId.
                            conversationKeyCache.copy(
                                messagesEmpty = empty,
                                docScreenVisible = filename,
                                docInterrupted = dataCache,
                                resumeToken = ResumeToken(conversationKeyCache.sessionId)
                            )

                        } else {
                            // No cache: a fresh state carries over only draft options and doc
                            // screen visibility from the conversation being left.
                            val docScreenVisible = callerCurrent.docScreenVisible
                            val docOptions = callerCurrent.draftOptions
                            SlidesChatState(
                                conversationKey = conversationKey,
                                draftOptions = docOptions,
                                docScreenVisible = docScreenVisible,
                            )
                        }
                        controller.handleAction(newCache, action)
                    }
                }else{
                    //修改cache
                    val cache = controller.caches[conversationKey]
                    if (cache != null) {
                        // Background conversation: the action is reduced against the cached state
                        // without touching the live UI state.
                        val reduce = MergeUtils.reduce(cache, action)
                        //保存reduce结果
                        controller.caches[conversationKey]=reduce.state
                        controller.stateLogger.log(cache, action, reduce.state)
                        controller.sender.handleEffects(conversationKey, reduce.effects, reduce.state, false)
                        // Evict when idle and the session is missing, has no started flag, or the
                        // flag is false; a started session keeps its cached state.
                        if (!reduce.state.isBusy) {
                            val session = controller.sender.sessions[conversationKey]
                            val startAtomic = session?.started
                            val startIndicatorActive = startAtomic?.get() == true
                            if (!startIndicatorActive) {
                                controller.caches.remove(conversationKey)
                            }
                        }
                    }
                }
            }

        }

    }
}
