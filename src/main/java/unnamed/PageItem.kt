package unnamed

/**
 * 单页信息
 */
data class PageItem(
	val orderIndex: Int,
	val pageId: String,
	val title: String,
	val imageUrl: String,
	val status: String,
	val errorMessage: String,
	val total: Int,
)
