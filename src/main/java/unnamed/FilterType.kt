package unnamed

/**
 * Filter of the slides template sheet; [code] is the filterCode of the filter-options call.
 */
enum class FilterType(val code: String) {
    STYLE("style"),
    COLOR("color"),
}
