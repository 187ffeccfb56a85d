package unnamed

/**
 * Groups node views under one text and level. Entries in nodeViews may be null.
 */
class TextNodeGroup(val level: Int, val text: String, val nodeViews: List<Any?>)
