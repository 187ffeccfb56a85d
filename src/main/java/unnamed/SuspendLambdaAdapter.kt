package unnamed

/**
 * Collector block that applies [func] and emits its result. Arity 0 passes the received
 * value as is; the other arities spread the first elements of the received array into [func].
 */
class SuspendLambdaAdapter(private val arity: Int, private val func: Function<*>) :
  suspend (ValueCollector, Any?) -> Unit {

  @Suppress("UNCHECKED_CAST")
  override suspend fun invoke(collector: ValueCollector, value: Any?) {
    // Arity 0 hands the raw value to func; any other arity expects value to be an Array, and the
    // cast fails otherwise.
    if (arity == 0) {
      collector.emit((func as suspend (Any?) -> Any?).invoke(value))
      return
    }
    invokeCollect(collector, value as Array<Any?>)
  }

  @Suppress("UNCHECKED_CAST")
  suspend fun invokeCollect(collector: ValueCollector, args: Array<Any?>) {
    // Arity 1, 2 and 3 spread 3, 4 and 5 elements; any other nonzero arity spreads 2. A shorter
    // array throws on indexing.
    val result = if (arity == 1) {
      (func as suspend (Any?, Any?, Any?) -> Any?).invoke(args[0], args[1], args[2])
    } else if (arity == 2) {
      (func as suspend (Any?, Any?, Any?, Any?) -> Any?).invoke(args[0], args[1], args[2], args[3])
    } else if (arity == 3) {
      (func as suspend (Any?, Any?, Any?, Any?, Any?) -> Any?).invoke(args[0], args[1], args[2], args[3], args[4])
    } else {
      (func as suspend (Any?, Any?) -> Any?).invoke(args[0], args[1])
    }
    collector.emit(result)
  }
}
