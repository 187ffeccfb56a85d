package unnamed

/**
 * One piece of a reply's text as [MessageTextExtractor] collects it: plain text ([TextValue]) or a
 * table's rows ([Table], also named [TableData]).
 */
sealed class ResultBase

/** A table piece: its rows of cell text. */
typealias TableData = Table
