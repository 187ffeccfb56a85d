/*
 * Routes each streamed chat result to the per-model handlers in session.sessions, keyed by model
 * name. A closed session ignores every result, and a cancelled stream goes to processCancelled.
 * Otherwise the code branches on the result type. Stream events are deduplicated against
 * session.lastEventId and flagged as reasoning or reference. They are then dispatched through
 * session.runWhenReady with the target model's isReady flag. Errors and cancellations clear
 * ChatNavState.activeJob before reaching the models.
 */
package unnamed

// StreamEventHandler3.kt - SSE 事件处理
class StreamEventHandler3(
    private val session: ChatSession,
    private val event: ChatStreamState,
    private val config: Map<String, Any?>,
    private val sessionInfo: ChatMessage2,
    private val session2: ChatMessage2,
    private val token: Map<String, Any?>
) {
    suspend fun invoke(result: ChatStreamResult) {
        // The closed check comes first, so a session that is both closed and cancelled never
        // reaches processCancelled.
        if (session.closed) return
        if (event.cancelled) {
            session.processCancelled(event, result)
            return
        }

        when (result) {
            is ChatSseEvent -> {
                // 转发给所有未 ready 的模型
                session.sessions.values.forEach { m ->
                    if (!m.isReady) {
                        // Raw SSE results go only to models whose isReady is still false; models
                        // that are already ready skip them.
                        m.onSseEvent(result)
                    }
                }
            }
            is ChatStreamEvent -> {
                // 处理 SSE 事件（幂等性）
                // session 事件跳过 lastEventId 去重检查
                if (result.b.event != "session") {
                    // An eventId of 0 or below skips the duplicate check and never moves
                    // lastEventId. With lastEventId 5, id 5 is dropped, id 6 is handled and
                    // stored, and id 0 is always handled.
                    val eventId = result.b.eventId
                    if (eventId > 0 && eventId <= session.lastEventId) {
                        return
                    }
                    if (eventId > 0) session.lastEventId = eventId
                } else {
                    // session 事件单独更新 lastEventId
                    if (result.b.eventId > session.lastEventId) {
                        // Session events are never dropped as duplicates. They only raise
                        // lastEventId, so a later model event that reuses an id at or below this
                        // value is discarded.
                        session.lastEventId = result.b.eventId
                    }
                }
                val e = result.b
                when (e.event) {
                    "thinking" -> {
                        // The flags are written onto the shared event object before dispatch, so
                        // the handler reads them as set here.
                        e.isReasoning = true
                        e.isReference = false
                        // An event naming a model that is not in sessions is silently ignored; the
                        // same holds in each per-model branch below.
                        val model = session.sessions[e.model]
                        if (model != null) {
                            session.runWhenReady(model.isReady) {
                                model.onThinking(e)
                            }
                        }
                    }
                    "text" -> {
                        e.isReasoning = false
                        e.isReference = false
                        val model = session.sessions[e.model]
                        if (model != null) {
                            session.runWhenReady(model.isReady) {
                                model.onText(e)
                            }
                        }
                    }
                    "reference" -> {
                        e.isReasoning = false
                        e.isReference = true
                        val model = session.sessions[e.model]
                        if (model != null) {
                            session.runWhenReady(model.isReady) {
                                model.onReference(e)
                            }
                        }
                    }
                    "model_complete" -> {
                        // 通知单个模型完成
                        e.isReasoning = false
                        e.isReference = false
                        val model = session.sessions[e.model]
                        if (model != null) {
                            session.runWhenReady(model.isReady) {
                                session.handleModelComplete(model, e, session2, token)
                            }
                        }
                    }
                    "model_error" -> {
                        // Unlike the other model branches, this one leaves isReasoning and
                        // isReference as they arrived. The session argument here is the same
                        // object as the receiver.
                        val model = session.sessions[e.model]
                        if (model != null) {
                            session.runWhenReady(model.isReady) {
                                session.handleModelError(model, e, config, this@StreamEventHandler3.session, session2, token)
                            }
                        }
                    }
                    "done" -> {
                        e.isReasoning = false
                        e.isReference = false
                        val model = session.sessions[e.model]
                        if (model != null) {
                            session.runWhenReady(model.isReady) {
                                model.onDone(e)
                            }
                        }
                    }
                    "session" -> {
                        // Session events are not tied to a model and are handled at once, without
                        // a readiness wait.
                        session.handleSession(e)
                    }
                    "artifact" -> {
                        // Only this branch and model_rating do anything; other artifact types are
                        // dropped.
                        if (e.artifactType == "image_generation_prompt") {
                            // 仅在 hasIntent 且存在模型时发送用户输入的 content
                            if (e.artifactBean.hasIntent && session.sessions.isNotEmpty())
                            // The emitted value is config["content"] cast to String, so it is null
                            // when the key is missing or holds another type.
                            session.host.eventChannel.emit(config["content"] as? String)
                        } else if (e.artifactType == "model_rating") {
                            // 评分结果处理
                            ScopeFactory.runInScope {
                                // The rating handler is built inside ScopeFactory.runInScope, not
                                // in the current coroutine.
                                ModelRatingHandler(e, session, sessionInfo)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            is ChatErrorResult -> {
                // 清除当前任务
                ChatNavState.activeJob = null
                // Quota errors (9127) go only to handleQuotaError: models get no onError and
                // reportError is not called.
                if (result.errCode == 9127) {
                    // 额度超限
                    session.handleQuotaError(result, session2, token)
                } else {
                    // 等待每个 model 就绪再调用 onError
                    for (model in session.sessions.values) {
                        session.runWhenReady(model.isReady) {
                            model.onError(result)
                        }
                    }
                    // errCode=-1 时不带错误码
                    val codeStr = if (result.errCode == -1) null else result.errCode.toString()
                    val display = AnalyticsParams.combineTitle(codeStr, result.cause?.message)
                    session.reportError(display, session2, token)
                }
            }
            is CancelEvent -> {
                // 清除当前任务，再逐 model 处理取消
                ChatNavState.activeJob = null
                for (model in session.sessions.values) {
                    session.runWhenReady(model.isReady) {
                        // Cancellation closes each model's own session, wrapped in runWhenReady
                        // like the other per-model dispatches.
                        model.session.close()
                    }
                }
            }
            else -> {
                // 其他类型忽略
            }
        }
    }
}
