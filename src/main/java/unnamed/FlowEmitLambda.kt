/*
 * Forwards each value it is invoked with to the collector's emit.
 */
package unnamed

public class FlowEmitLambda(
  private val `$flow`: ValueCollector,
) {
  public suspend fun invoke(p0: Any?) {
    `$flow`.emit(p0)
  }
}
