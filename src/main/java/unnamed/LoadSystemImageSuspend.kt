/*
 * Chooses the starting template for an outline: the first system IMAGE template becomes the
 * default only when none is selected yet.
 */
package unnamed

/**
 * 拉取第一张系统 IMAGE 模板；失败按未拉到处理。
 * 当前未选模板且拉到了就设为默认，否则沿用当前模板。
 */
suspend fun loadSystemImage(presenter : OutlineFragment) {
    val template = runCatching {
        SlidesModule.repository.getTemplates(
        mapOf(
            "category" to "SYSTEM_IMAGE",
            "limit" to "1",
            "source" to "SYSTEM",
            "type" to "IMAGE",
        ),
        ).firstOrNull()
            }.getOrNull()
    val current = presenter.currentTemplate
    if (current == null && template != null) {
        presenter.setDefaultTemplate(template)
    } else {
        // This branch also runs when the fetch failed or returned nothing, so current may be null.
        presenter.applyTemplate(current)
    }
}
