package unnamed

/**
 * Item-type factory that MessageCentreAdapter registers for a message class (PushMessageListSetup):
 * every item of that class, at any position, uses [store]. kind records the pool it went into: 0 the
 * exact-class pool, 1 the assignable (interface) pool.
 */
class ItemLayoutProvider(private val store: PushMessageStore, val kind: Int) : (Any, Int) -> PushMessageStore? {
    override fun invoke(item: Any, position: Int): PushMessageStore? = store
}
