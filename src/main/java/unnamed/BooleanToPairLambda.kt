/*
 * Pairs the given flag with the given string, flag first.
 */
package unnamed

class BooleanToPairLambda(val kind: Int) {
  suspend fun createPair(value: String, flag: Boolean): Pair<Boolean, String> = if (kind == 0) flag to value else flag to value
}
