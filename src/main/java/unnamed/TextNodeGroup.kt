package unnamed

/**
 * The parsed node views of one reply text; version counts how often the text changed. Entries in
 * nodeViews may be null.
 */
class TextNodeGroup(val version: Int, val text: String, val nodeViews: List<Any?>)
