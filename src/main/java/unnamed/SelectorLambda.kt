/*
 * Shared lambdas; entryLabelFormatter turns an entry a→3 into "a:3".
 */
package unnamed

/** Shared selector lambdas */
val typeCodeSelector: (ScriptSlot) -> String = { it.typeCode }
val entryLabelFormatter: (Map.Entry<String, Int>) -> String = { it.key + ":" + it.value }
