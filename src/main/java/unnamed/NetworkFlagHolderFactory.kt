/*
 * Supplies a new NetworkFlagHolder on every call, usable as a plain function.
 */
package unnamed

object NetworkFlagHolderFactory : () -> NetworkFlagHolder {

  override fun invoke(): NetworkFlagHolder {
    return NetworkFlagHolder()
  }
}
