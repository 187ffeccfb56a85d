/*
 * Counts from start down to 0, suspending one second before each emit, so start 3 emits 3, 2, 1, 0
 * over four seconds.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * 每秒发射一次时间
 */
class CountdownEmitter(private var start: Int) {
    suspend fun emitCountdown(emitter: FlowCollector<Int>) {
        val range = start downTo 0
        for (i in range) {
            delay(1000)
            emitter.emit(i)
        }
    }
}
