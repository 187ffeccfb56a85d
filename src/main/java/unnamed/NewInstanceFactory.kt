/*
 * A function object that returns a new LazyInstance on every call.
 */
package unnamed

object NewInstanceFactory : () -> LazyInstance {
    override fun invoke(): LazyInstance = LazyInstance()
}
