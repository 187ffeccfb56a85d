/*
 * Starts a GenPicCoroutine for one HomeFileBean and its position, reading the context from the
 * batch runner only when execute runs.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

class HomeFileTask(
    private val contextGetter: ContextBatchRunner,
    private val bean: HomeFileBean,
    private val position: Int,
) {


    suspend fun execute() {
        val context = contextGetter.context

        startCoroutine(GenPicCoroutine(position, context, bean))
    }

}
