/*
 * A String consumer that ignores its argument; instance is one shared copy.
 */
package unnamed

class NoOpStringConsumer2 : Function1<String, Unit> {

    override fun invoke(p: String) = Unit

    companion object {
        val instance = NoOpStringConsumer2()
    }
}
