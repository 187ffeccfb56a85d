/*
 * Pairs an AiPptRepository with a scope; job is volatile, so threads see each other's writes.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class ScopedRepository(val scope: CoroutineScope, val repository: AiPptRepository) {
    @Volatile
    var job: Job? = null
}
