package unnamed

/** Where a slides request comes from (chat page, chat sheet, doc page), under the outline page's name. */
typealias EventOrigin = ChatSheetType

/**
 * The outline page's "make the PPT from this outline" request ([OutlineClickListener] action 5):
 * the store's [OpenCardEvent] for outline [taskId] with [templateId], sent from [origin];
 * [promotionReason] is what triggered it.
 */
fun SessionLaunch(taskId: String, templateId: String, origin: ChatSheetType, promotionReason: String): OpenCardEvent =
    OpenCardEvent(outlineId = taskId, templateId = templateId, origin = origin, trigger = promotionReason)

/** Opens a page request on the slides store (the outline page's name for [ActionDispatcher2.openPage]). */
internal fun ActionDispatcher2.openSession(request: PageReference) = openPage(request)
