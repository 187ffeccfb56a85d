package unnamed

import kotlin.collections.emptyList

/**
 * Action 1 opens the store visit page; every other action closes [owner].
 */
internal fun navigationClickHandler(owner: RecordGuideView, action: Int): (Any) -> Unit = {
	when (action) {
		// The page opens with an empty argument list, and the click value is ignored.
		1 -> PageRouter.open(owner.context(), PageType.STORE_VISIT, emptyList())
		else -> RecordGuideView.close(owner)
	}
}
