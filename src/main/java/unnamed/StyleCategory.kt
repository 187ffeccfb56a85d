package unnamed

/**
 * Filter of the AI PPT template library; [code] is the filterCode of the filter-options call.
 */
enum class StyleCategory(val code: String) {
    STYLE("style"),
    COLOR("color"),
}
