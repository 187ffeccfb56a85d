/*
 * Immutable event, delivered as an ActionSink, pairing one ppt id with a set of page ids.
 */
package unnamed

data class CiteChanged(val pptId: String, val pageIds: Set<String>) : ActionSink()
