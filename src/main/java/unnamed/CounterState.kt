/*
 * Exposes an Int read under the instance lock; v reads that same value and adds delta within one
 * synchronized block.
 */
package unnamed

class LP0(size: Int, capacity: Int, policy: Vd) : mC0<Int>(size, capacity, policy), vN0<Int> {

	override val value: Int
		get() = synchronized(this) {
			T71.c(h!!, i + (o() + k - i).toInt() - 1L) as Int
		}

	fun v(delta: Int) {
		synchronized(this) {
			b((T71.c(h!!, i + (o() + k - i).toInt() - 1L) as Int) + delta)
		}
	}
}
