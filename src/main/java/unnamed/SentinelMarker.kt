package unnamed

/** A unique marker object that stands for a state (a removed task, a closed empty queue) by identity. */
class SentinelMarker(val name: String, val kind: Int) {
    override fun toString(): String = "<$name>"
}
